// Fills the top line of the C64 screen with the letter A and returns.
* = $1000
start:	ldx #39
	lda #$01
loop:	sta $0400,x
	dex
	bpl loop
	rts
