/*
 * Checks the keys used during play on a stage set up by Emulator.play: key 1 toggles the minimap,
 * and the soft key opens a pause menu that freezes enemies and offers resume, help, settings, save
 * and exit. It also saves a changed player and stage and brings them back through Continue, and
 * checks that a store that is missing or holds no records counts as no save. The store named
 * SAVE_NAME is created and then deleted so that each check begins with no save, whatever earlier
 * tests left behind.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PauseTest
{
    static final int FIRE = Canvas.KEY_NUM5, SOFT = -6;

    @Test
    public void oneTogglesTheMinimap() throws Exception
    {
        Game game = Emulator.play( 0 );
        Emulator.press( game, Canvas.KEY_NUM1 );
        assertTrue( game.minimapOn );
        Emulator.press( game, Canvas.KEY_NUM1 );
        assertFalse( game.minimapOn );
    }

    @Test
    public void theSoftKeyPausesAndEachPauseItemDoesItsJob() throws Exception
    {
        Game game = Emulator.play( 0 );
        // Unlike the still enemy that play adds, this one keeps the steps and cooldown its
        // constructor gives it, so an unchanged position after 300 ms shows that the pause stops
        // updates.
        Actor e = new Actor( 3, game.enemyAnimator, 0 );
        e.setPosition( 400, 300 );
        game.enemies.addElement( e );
        Emulator.press( game, SOFT );
        assertSame( GameData.pauseMenuItems, game.menuItems );
        int x = e.posX, y = e.posY;
        Thread.sleep( 300 );
        assertEquals( x, e.posX );
        assertEquals( y, e.posY );
        Emulator.press( game, FIRE );
        assertEquals( Game.PLAY, game.screen );

        // The second pause item opens the controls help page, and the third opens the settings
        // list.
        Emulator.press( game, SOFT, Emulator.down, FIRE );
        assertEquals( Game.HELP_PAGE, game.screen );
        assertEquals( GameData.helpTexts[1].replace( "\n", "" ), String.join( "", game.pageLines ) );
        Emulator.press( game, SOFT, Emulator.down, Emulator.down, FIRE );
        assertSame( GameData.hintLabels, game.menuItems );
        Emulator.press( game, SOFT );
        assertEquals( Game.PAUSE_MENU, game.screen );

        // Creating the store before deleting it makes sure the delete finds a store, so no save
        // exists before the save item is used.
        RecordStore.openRecordStore( Game.SAVE_NAME, true ).closeRecordStore();
        RecordStore.deleteRecordStore( Game.SAVE_NAME );
        // This item saves and returns to the main menu, which is why a save exists afterwards.
        Emulator.press( game, Emulator.up, Emulator.up, FIRE );
        assertEquals( Game.MAIN_MENU, game.screen );
        assertTrue( game.hasSave() );

        game = Emulator.play( 0 );
        // One up from the first pause item wraps round to the exit item.
        Emulator.press( game, SOFT, Emulator.up, FIRE );
        assertFalse( game.running );
    }

    @Test
    public void continueLoadsTheSavedStagePlayerAndSettings() throws Exception
    {
        Game game = Emulator.play( 2 );
        synchronized( game )
        {
            Actor p = game.player;
            p.level = 3;
            p.exp = 7;
            p.expToNext = 300;
            p.currentHp = 9;
            p.maxHp = 20;
            p.coins = 40;
            // Tips are saved switched off and then switched back on, so only the load can turn
            // them off again.
            game.tipsOn = false;
            Emulator.press( game, SOFT, Emulator.up, Emulator.up, FIRE );
            game.tipsOn = true;
            // With a save present, FIRE on the first main item offers the continue list, and its
            // second item loads.
            Emulator.press( game, FIRE );
            assertSame( GameData.continueMenuItems, game.menuItems );
            Emulator.press( game, Emulator.down, FIRE );
            assertEquals( Game.PLAY, game.screen );
            assertEquals( 2, game.stage );
            // Loading builds a new player rather than changing the old one, so every field checked
            // below came from the store.
            assertNotSame( p, game.player );
            assertEquals( 3, game.player.level );
            assertEquals( 7, game.player.exp );
            assertEquals( 300, game.player.expToNext );
            assertEquals( 9, game.player.currentHp );
            assertEquals( 20, game.player.maxHp );
            assertEquals( 40, game.player.coins );
            assertFalse( game.tipsOn );
        }
    }

    @Test
    public void aMissingOrEmptyStoreIsNoSave() throws Exception
    {
        Game game = Emulator.start();
        // Creating and then deleting the store leaves none; the store is then created again empty,
        // and both cases must read as no save, so FIRE offers the new-game list.
        RecordStore.openRecordStore( Game.SAVE_NAME, true ).closeRecordStore();
        RecordStore.deleteRecordStore( Game.SAVE_NAME );
        assertFalse( game.hasSave() );
        assertFalse( game.load() );
        RecordStore.openRecordStore( Game.SAVE_NAME, true ).closeRecordStore();
        assertFalse( game.hasSave() );
        assertFalse( game.load() );
        Emulator.press( game, FIRE );
        assertSame( GameData.newGameMenuItems, game.menuItems );
    }
}
