/*
 * Checks two GraphicsUtil helpers: LZSS unpacking of a small hand-built buffer, and wrapping of
 * game text to a pixel width measured with the font the running game uses.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GraphicsUtilTest
{
    @Test
    public void lzssCopiesLiteralsAndBackReferences()
    {
        // header, then flags 0b011: 'a' and 'b' as literals, then 4 bytes from ring position 4078
        byte[] packed = { 0, 0, 0, 6, 3, 'a', 'b', (byte)0xEE, (byte)0xF1 };
        assertEquals( "ababab", new String( GraphicsUtil.decompressLzss( packed ) ) );
    }

    @Test
    public void wrapTextKeepsEveryCharacterAndBreaksAtNewlinesAndWidth() throws Exception
    {
        // The MIDlet is started first so that the wrap and the width checks below run against the
        // emulator's font in Game.font.
        Emulator.start();
        String text = GameData.introTexts[1] + "\n" + GameData.missionTexts[0];
        String[] lines = GraphicsUtil.wrapText( text, 100 );
        assertEquals( text.replace( "\n", "" ), String.join( "", lines ) );
        assertEquals( GameData.missionTexts[0], lines[lines.length - 1] );
        // A line may run over the 100-pixel limit by at most the width of one wide character.
        for( int i = 0; i < lines.length; i++ )
            assertTrue( Game.font.stringWidth( lines[i] ) <= 100 + Game.font.charWidth( '中' ) );
        // Counting every character as wide as '中' gives a rough line count, and the real count
        // must exceed it, so the wrap truly split the text rather than returning it whole.
        assertTrue( lines.length > text.length() * Game.font.charWidth( '中' ) / 100 );
    }
}
