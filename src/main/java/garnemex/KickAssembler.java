package garnemex;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class KickAssembler {
}
