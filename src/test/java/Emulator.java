import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless runner, in this JVM, and drives its Game with keys.
 */
class Emulator
{
    /**
     * Key codes for the arrows, read from the running Game in start(), since game actions map to
     * device-specific key codes.
     */
    static int up, down, left, right;

    // the running Game back on its main menu; a new MIDlet when none runs
    static Game start() throws Exception
    {
        Game old = iApp.gameScreen;
        // A Game that is still running is reused, so each test only launches the MIDlet when there
        // is none.
        if( old == null || !old.running )
        {
            Headless.main( new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "iApp" } );
            // The check waits for a Game other than the old one, so a stopped Game left over from
            // an earlier test is never returned.
            until( new Check() { boolean ok() { return iApp.gameScreen != null && iApp.gameScreen != old; } } );
        }
        Game game = iApp.gameScreen;
        up = game.getKeyCode( Canvas.UP );
        down = game.getKeyCode( Canvas.DOWN );
        left = game.getKeyCode( Canvas.LEFT );
        right = game.getKeyCode( Canvas.RIGHT );
        game.openMainMenu();
        return game;
    }

    // stage s begun with a fresh player, its enemies replaced by one that stands still far away
    static Game play( int s ) throws Exception
    {
        Game game = start();
        synchronized( game )
        {
            game.player = new Actor( 0, game.playerAnimator, 1 );
            game.stage = s;
            game.beginStage();
            // Enemies that beginStage placed are dropped, so only the still one below is in play.
            game.enemies.removeAllElements();
            enemy( game, 600, 360 );
        }
        return game;
    }

    // a kind 3 enemy at x, y that neither walks nor strikes
    static Actor enemy( Game game, int x, int y )
    {
        Actor e = new Actor( 3, game.enemyAnimator, 0 );
        e.setPosition( x, y );
        e.stepX = 0;
        e.stepY = 0;
        // A cooldown of 100000 keeps it from striking within any test.
        e.cooldownTime = 100000;
        game.enemies.addElement( e );
        return e;
    }

    /**
     * Each key is pressed and released at once, in order, with no delay between keys.
     */
    static void press( Game game, int... keys )
    {
        for( int key : keys )
        {
            game.keyPressed( key );
            game.keyReleased( key );
        }
    }

    abstract static class Check
    {
        abstract boolean ok();
    }

    // waits up to ten seconds for the check; false when it never held
    static boolean until( Check check ) throws InterruptedException
    {
        // Polls every 20 ms for up to 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while( !check.ok() )
        {
            if( System.currentTimeMillis() > end )
                return false;
            Thread.sleep( 20 );
        }
        return true;
    }
}
