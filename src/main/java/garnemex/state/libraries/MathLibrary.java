/*
 * Supplies two constants and a list of Function objects that wrap java.lang.Math method
 * references. One-argument functions go through doubleFunction, which subclasses DoubleFunction
 * and wraps the double result in a NumberValue; two-argument ones go through doubleX2Function,
 * which reads both arguments as doubles. random draws from the shared static generator, so its
 * sequence depends on the last setSeed call and on every other draw from getRandomGenerator.
 */
package garnemex.state.libraries;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

import garnemex.pass.function.DoubleFunction;
import garnemex.pass.function.Function;
import garnemex.pass.function.special.Function0Arg;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;

/**
 * The double functions of java.lang.Math under their Java names, mod, random and the constants PI
 * and E.
 */
public class MathLibrary implements ILibrary {
    /**
     * Shared by every instance and reseeded at the start of each pass, so every pass sees the same
     * numbers.
     */
    private static Random randomGenerator = new Random();

    /**
     * Resets the shared generator; the same seed replays the same sequence of random() results.
     */
    public static void setSeed(long seed) {
        randomGenerator.setSeed(seed);
    }

    /**
     * Returns the shared instance itself, so its users advance the same sequence that random()
     * reads.
     */
    public static Random getRandomGenerator() {
        return randomGenerator;
    }

    @Override
    public List<LibConstant> getConstants() {
        // A new list and new NumberValues are built on every call.
        List<LibConstant> constants = new ArrayList<>();
        constants.add(new LibConstant("PI", new NumberValue(Math.PI)));
        constants.add(new LibConstant("E", new NumberValue(Math.E)));
        return constants;
    }

    @Override
    public List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        functions.add(doubleFunction("abs", Math::abs));
        functions.add(doubleFunction("acos", Math::acos));
        functions.add(doubleFunction("asin", Math::asin));
        functions.add(doubleFunction("atan", Math::atan));
        functions.add(doubleFunction("cbrt", Math::cbrt));
        functions.add(doubleFunction("ceil", Math::ceil));
        functions.add(doubleFunction("cos", Math::cos));
        functions.add(doubleFunction("cosh", Math::cosh));
        functions.add(doubleFunction("exp", Math::exp));
        functions.add(doubleFunction("expm1", Math::expm1));
        functions.add(doubleFunction("floor", Math::floor));
        functions.add(doubleFunction("log", Math::log));
        functions.add(doubleFunction("log10", Math::log10));
        functions.add(doubleFunction("log1p", Math::log1p));
        // Math.round(double) gives a long that is widened back to a double: round(2.5) is 3.0 and
        // round(-2.5) is -2.0.
        functions.add(doubleFunction("round", Math::round));
        functions.add(doubleFunction("signum", Math::signum));
        functions.add(doubleFunction("sin", Math::sin));
        functions.add(doubleFunction("sinh", Math::sinh));
        functions.add(doubleFunction("sqrt", Math::sqrt));
        functions.add(doubleFunction("tan", Math::tan));
        functions.add(doubleFunction("tanh", Math::tanh));
        functions.add(doubleFunction("toDegrees", Math::toDegrees));
        functions.add(doubleFunction("toRadians", Math::toRadians));

        // mod below uses Java's %, which keeps the sign of the dividend, so mod(-7, 3) is -1.0 and
        // mod(7.5, 2) is 1.5.
        functions.add(doubleX2Function("atan2", Math::atan2));
        functions.add(doubleX2Function("hypot", Math::hypot));
        functions.add(doubleX2Function("IEEEremainder", Math::IEEEremainder));
        functions.add(doubleX2Function("max", Math::max));
        functions.add(doubleX2Function("min", Math::min));
        functions.add(doubleX2Function("pow", Math::pow));
        // The expression grammar has no % operator.
        functions.add(doubleX2Function("mod", (a, b) -> a % b));

        // Takes no arguments and returns a number in [0, 1) from nextDouble.
        functions.add(new Function0Arg("random", NumberValue.invalid, range -> new NumberValue(randomGenerator.nextDouble())));
        return functions;
    }

    private static Function doubleFunction(String name, DoubleUnaryOperator op) {
        return new DoubleFunction(name, NumberValue.invalid) {
            @Override
            protected Value f(double arg) {
                // The Math function's result is wrapped unchanged, NaN and infinities included, as
                // with sqrt(-1) or log(0).
                return new NumberValue(op.applyAsDouble(arg));
            }
        };
    }

    private static Function doubleX2Function(String name, DoubleBinaryOperator op) {
        // Each argument is read with getDouble, given the call's source range.
        return new Function2Arg(name, NumberValue.invalid,
                (a, b, range) -> new NumberValue(op.applyAsDouble(a.getDouble(range), b.getDouble(range))));
    }
}
