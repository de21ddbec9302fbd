/*
 * Drives the menus of the running Game with simulated key presses and checks the screen, the item
 * list and the selection after each step. It covers pausing and resuming the MIDlet, the help
 * pages with their wrapped text, the two settings switches, and the exit item that stops the game.
 * FIRE is the 5 key and SOFT the soft-key code -6.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class MenuTest
{
    static final int FIRE = Canvas.KEY_NUM5, SOFT = -6;

    @Test
    public void opensOnTheMainMenuKeepsTheGameAndExitEndsTheMidlet() throws Exception
    {
        final Game game = Emulator.start();
        // A pause followed by a restart must keep the same Game object and make it the current
        // display again.
        iApp.instance.pauseApp();
        iApp.instance.startApp();
        assertSame( game, iApp.gameScreen );
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return iApp.display.getCurrent() == game; } } ) );
        assertEquals( Game.MAIN_MENU, game.screen );
        assertSame( GameData.mainMenuItems, game.menuItems );
        // From item 0, down, down, up leaves the selection on item 1.
        Emulator.press( game, Emulator.down, Emulator.down, Emulator.up );
        assertEquals( 1, game.selected );
        // Going up from item 0 wraps round to item 3, the exit item, so FIRE there stops the game.
        Emulator.press( game, Emulator.up, Emulator.up, FIRE );
        assertEquals( 3, game.selected );
        assertFalse( game.running );
    }

    @Test
    public void helpPagesOpenWrappedAndReturn() throws Exception
    {
        Game game = Emulator.start();
        Emulator.press( game, Emulator.down, FIRE );
        assertSame( GameData.infoMenuItems, game.menuItems );
        for( int i = 0; i < GameData.infoMenuItems.length; i++ )
        {
            // Each pass counts downs from the first item, so the help menu must reopen with the
            // first item selected after SOFT.
            for( int d = 0; d < i; d++ )
                Emulator.press( game, Emulator.down );
            Emulator.press( game, FIRE );
            assertEquals( Game.HELP_PAGE, game.screen );
            // Joining the wrapped page lines must give back the help text with only its newlines
            // removed.
            assertEquals( GameData.helpTexts[i].replace( "\n", "" ), String.join( "", game.pageLines ) );
            Emulator.press( game, SOFT );
            assertEquals( Game.HELP_MENU, game.screen );
        }
        assertTrue( "the controls page takes many lines", GraphicsUtil.wrapText( GameData.helpTexts[1], 220 ).length > 10 );
        Emulator.press( game, SOFT );
        assertEquals( Game.MAIN_MENU, game.screen );
    }

    @Test
    public void settingsFlipSoundAndTips() throws Exception
    {
        Game game = Emulator.start();
        boolean sound = Actor.soundOn, tips = game.tipsOn;
        Emulator.press( game, Emulator.down, Emulator.down, FIRE );
        assertSame( GameData.hintLabels, game.menuItems );
        // The first settings item flips sound and the second flips tips; the later sequence flips
        // both back and SOFT leaves for the main menu.
        Emulator.press( game, FIRE );
        assertEquals( !sound, Actor.soundOn );
        Emulator.press( game, Emulator.down, FIRE );
        assertEquals( !tips, game.tipsOn );
        Emulator.press( game, FIRE, Emulator.up, FIRE, SOFT );
        assertEquals( sound, Actor.soundOn );
        assertEquals( tips, game.tipsOn );
        assertEquals( Game.MAIN_MENU, game.screen );
    }
}
