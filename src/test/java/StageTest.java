/*
 * Tests the way into a stage and play on it: starting a new game with no save, the story pages
 * that showStory queues before a stage, the map and scenery read for a stage, and walking with the
 * arrow keys. The walking test depends on real time: a key stays pressed while the game's own
 * thread moves the player and scrolls the view, and the test then reads the result.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StageTest
{
    static final int FIRE = Canvas.KEY_NUM5;

    @Test
    public void newGameWithoutSaveStartsStageZeroWithAFreshPlayer() throws Exception
    {
        Game game = Emulator.start();
        // The delete throws when no store exists, so the error is ignored and the test runs the
        // same either way.
        try
        {
            RecordStore.deleteRecordStore( Game.SAVE_NAME );
        }
        catch( Exception e )
        {
        }
        Emulator.press( game, FIRE );
        assertSame( GameData.newGameMenuItems, game.menuItems );
        // With no save, the second new-game item opens the start menu, and the item reached by one
        // up begins stage 0 with its story pages.
        Emulator.press( game, Emulator.down, FIRE );
        assertEquals( Game.START_MENU, game.screen );
        Emulator.press( game, Emulator.up, FIRE );
        assertEquals( Game.STORY, game.screen );
        assertEquals( 0, game.stage );
        assertEquals( 1, game.player.level );
        assertEquals( 0, game.player.exp );
        // A fresh player starts at level 1 with no experience and 18 hit points.
        assertEquals( 18, game.player.currentHp );
    }

    @Test
    public void storyPagesComeBeforeEachStage() throws Exception
    {
        Game game = Emulator.start();
        synchronized( game )
        {
            game.player = new Actor( 0, game.playerAnimator, 1 );
            game.tipsOn = true;
            game.showStory( 0 );
            // With tips on, stage 0 queues three fixed pages (introTexts[0], missionTexts[0],
            // speechLines[0][0]), then every line of speech group 1, then every story line of
            // stage 0.
            assertEquals( 3 + GameData.speechLines[1].length + GameData.storyLines[0].length, game.pages.size() );
            assertEquals( GameData.introTexts[0], game.pages.elementAt( 0 ) );
            assertEquals( GameData.missionTexts[0], game.pages.elementAt( 1 ) );
            assertEquals( GameData.speechLines[0][0], game.pages.elementAt( 2 ) );
            assertEquals( GameData.speechLines[1][0], game.pages.elementAt( 3 ) );
            game.tipsOn = false;
            game.showStory( 0 );
            // Switching tips off drops only the speech group 1 lines; the three fixed pages and
            // the story lines stay.
            assertEquals( 3 + GameData.storyLines[0].length, game.pages.size() );
            // Stage 4 opens with introTexts[1], and its story lines begin right after the three
            // fixed pages, at page 3.
            game.showStory( 4 );
            assertEquals( GameData.introTexts[1], game.pages.elementAt( 0 ) );
            assertEquals( GameData.storyLines[4][0], game.pages.elementAt( 3 ) );
            game.showStory( 2 );
            // Stage 2 gets only its own story lines, with no fixed pages in front.
            assertEquals( GameData.storyLines[2].length, game.pages.size() );
            game.showStory( 6 );
            // Stage 6 ends its queue with speechLines[2][1].
            assertEquals( GameData.speechLines[2][1], game.pages.lastElement() );
            assertEquals( Game.STORY, game.screen );
            // One FIRE per queued page runs through the story and begins play on stage 6.
            for( int i = 0; i < game.pages.size(); i++ )
                Emulator.press( game, FIRE );
            assertEquals( Game.PLAY, game.screen );
            assertEquals( 6, game.stage );
        }
    }

    @Test
    public void stageMapAndSceneryAreRead() throws Exception
    {
        Game game = Emulator.play( 0 );
        // The map array holds two leading values and then one entry per tile, and the tile grid is
        // at least as large as the screen in both directions.
        assertEquals( 2 + game.columns * game.rows, game.map.length );
        assertTrue( game.columns * Game.TILE >= game.getWidth() && game.rows * Game.TILE >= game.getHeight() );
        // Stage 0 has six scenery pieces, and piece 1 has kind 111 at (300, 150).
        assertEquals( 6, game.scenery.size() );
        Actor tree = (Actor)game.scenery.elementAt( 1 );
        assertEquals( 111, tree.kind );
        assertEquals( 1, tree.pageIndex );
        assertEquals( 300, tree.posX );
        assertEquals( 150, tree.posY );
        // its 28x8 body is centred there
        assertTrue( tree.intersects( 282, 148, 4, 4 ) );
        assertFalse( tree.intersects( 316, 148, 4, 4 ) );
        game = Emulator.play( 5 );
        assertEquals( 5, ((Actor)game.scenery.elementAt( 0 )).pageIndex );
    }

    @Test
    public void playerWalksStopsAtSceneryAndEdgesWhileTheViewFollows() throws Exception
    {
        final Game game = Emulator.play( 0 );
        final Actor player = game.player;
        final int x = player.posX;
        game.keyPressed( Emulator.right );
        // Holding right must move the player at least 120 pixels and scroll the view off the left
        // edge.
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return player.posX >= x + 120 && game.viewX > 0; } } ) );
        game.keyReleased( Emulator.right );
        // After walking right the player faces direction 3.
        assertEquals( 3, player.direction );

        // Each walk starts near one edge and pushes into it for a second; the player must stop
        // inside the map, and at the top it may overshoot TOP_EDGE by at most one step.
        walk( game, Emulator.up, 100, 40 );
        assertTrue( player.posY < 40 && player.posY >= Game.TOP_EDGE - player.stepY );
        walk( game, Emulator.left, 30, 40 );
        assertTrue( player.posX < 30 && player.posX >= 0 );
        assertEquals( 0, game.viewX );
        walk( game, Emulator.down, 100, 360 );
        assertTrue( player.posY > 360 && player.posY <= game.rows * Game.TILE );
        walk( game, Emulator.right, 610, 360 );
        assertTrue( player.posX > 610 && player.posX <= game.columns * Game.TILE );
        // At the bottom-right corner the view is clamped so that its far edges line up with the
        // map's edges.
        assertEquals( game.columns * Game.TILE - game.getWidth(), game.viewX );
        assertEquals( game.rows * Game.TILE - game.getHeight(), game.viewY );

        // scenery 1 stands at (300, 150), 28 wide
        walk( game, Emulator.right, 280, 150 );
        // A full second of pressing right from x 280 leaves the player where it started, blocked
        // by that scenery piece.
        assertEquals( 280, player.posX );
    }

    // holds an arrow for a second from x, y
    static void walk( Game game, int key, int x, int y ) throws Exception
    {
        // The 100 ms wait after the release gives the game thread time to finish moving before the
        // caller reads the position.
        game.player.setPosition( x, y );
        game.keyPressed( key );
        Thread.sleep( 1000 );
        game.keyReleased( key );
        Thread.sleep( 100 );
    }
}
