/*
 * JUnit tests of combat, dashing, spawning, enemy attacks, levelling and moving between stages.
 * Each test gets a game from the Emulator helper, sets up the player or enemies while holding the
 * Game's monitor, the same lock tick uses, so no tick interleaves, then checks Game and Actor
 * fields. Emulator.until waits for a condition reached by later ticks of the game thread.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CombatTest
{
    /**
     * Key 5, which keyPressed counts as fire no matter what game action the device maps to it.
     */
    static final int FIRE = Canvas.KEY_NUM5;

    // the player at (100, 200) facing right, dealing 5 a blow
    static Game fight() throws Exception
    {
        Game game = Emulator.play( 0 );
        game.player.setPosition( 100, 200 );
        // Direction 3 faces right, so enemies at larger x are the ones in front.
        game.player.direction = 3;
        game.player.minDamage = 5;
        game.player.maxDamage = 5;
        return game;
    }

    @Test
    public void fireHitsTheEnemyInFrontOnceUntilTheEffectEnds() throws Exception
    {
        Game game = fight();
        Actor front, behind;
        synchronized( game )
        {
            front = Emulator.enemy( game, 120, 200 );
            behind = Emulator.enemy( game, 80, 200 );
            // The second FIRE is ignored, since the first blow's effect is still active, so only
            // one blow lands.
            Emulator.press( game, FIRE, FIRE );
            // With a fixed roll of 5 the loss is 5 minus defense, which assumes the enemy's
            // defense is under 5 so the floor of 1 does not apply.
            assertEquals( front.maxHp - (5 - front.defense), front.currentHp );
            assertEquals( 5 - front.defense, front.damageShown );
            // The enemy at x 80 is behind the player; inReach needs a non-negative distance along
            // the facing.
            assertEquals( behind.maxHp, behind.currentHp );
            assertTrue( Game.effectActive );
        }
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return !Game.effectActive; } } ) );
        Emulator.press( game, FIRE );
        // Once the effect has ended a new press lands a second equal blow.
        assertEquals( front.maxHp - 2 * (5 - front.defense), front.currentHp );

        // paintEffect draws the effect where paint does
        SpriteAnimation effect = new SpriteAnimation( game.effectAnimator, 0 );
        effect.x = 100;
        effect.y = 100;
        Image painted = Image.createImage( 240, 320 ), paintedEffect = Image.createImage( 240, 320 );
        effect.paint( painted.getGraphics(), 0, 0 );
        effect.paintEffect( paintedEffect.getGraphics(), 0, 0 );
        int[] expected = new int[240 * 320], actual = new int[240 * 320];
        painted.getRGB( expected, 0, 240, 0, 0, 240, 320 );
        paintedEffect.getRGB( actual, 0, 240, 0, 0, 240, 320 );
        assertArrayEquals( expected, actual );
    }

    @Test
    public void dashMovesTheTrailAndDoublesTheBlow() throws Exception
    {
        Game game = fight();
        Actor front;
        synchronized( game )
        {
            front = Emulator.enemy( game, 200, 200 );
            // The dash adds a trail effect with state 2 as the newest effect.
            Emulator.press( game, Canvas.KEY_NUM3 );
            assertEquals( Game.DASH, Game.actionState );
            assertEquals( 2, ((SpriteAnimation)game.effects.lastElement()).state );
        }
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return Game.actionState != Game.DASH; } } ) );
        // Two steps per tick over six ticks carry the player more than 50 pixels from x 100.
        assertTrue( game.player.posX > 150 );
        synchronized( game )
        {
            front.setPosition( game.player.posX + 20, 200 );
            // The dash is active when fire is pressed, so the blow counts double.
            Emulator.press( game, Canvas.KEY_NUM3, FIRE );
        }
        assertEquals( front.maxHp - 2 * (5 - front.defense), front.currentHp );
        front.maxDamage = front.minDamage = 0;
        // A zero roll still deals 1, the floor in damage.
        assertEquals( 1, Game.damage( front, game.player, 1 ) );
    }

    @Test
    public void stagesHoldTheirTableOfEnemiesAndBosses() throws Exception
    {
        Game game = Emulator.start();
        for( int s = 0; s < GameData.stageTable.length; s++ )
        {
            synchronized( game )
            {
                game.player = new Actor( 0, game.playerAnimator, 1 );
                game.stage = s;
                game.beginStage();
                // 21 slots cover every enemy kind a stage spawns: table kinds from 3 and the
                // bosses 18 and 19.
                int[] count = new int[21];
                for( int i = 0; i < game.enemies.size(); i++ )
                {
                    Actor e = (Actor)game.enemies.elementAt( i );
                    count[e.kind]++;
                    // Each spawn keeps spawn's rules: far enough from the player and outside all
                    // scenery.
                    assertTrue( Math.abs( e.posX - game.player.posX ) + Math.abs( e.posY - game.player.posY ) >= Actor.maxDistance );
                    assertFalse( game.blocked( e ) );
                    // Kinds below 7 take their max hp from the stage's level, stage % 3.
                    if( e.kind < 7 )
                        assertEquals( Actor.hpByLevel[s % 3][e.kind - 3], e.maxHp );
                }
                for( int i = 0; i < 7; i++ )
                    assertEquals( GameData.stageTable[s][i], count[3 + i] );
                assertEquals( s == 3 ? 1 : 0, count[18] );
                assertEquals( s == 6 ? 1 : 0, count[19] );
            }
        }
    }

    @Test
    public void enemiesWalkToThePlayerAndStrike() throws Exception
    {
        final Game game = fight();
        final Actor player = game.player;
        synchronized( game )
        {
            // Placed 100 pixels below the player, so it must walk up to strike.
            Actor e = new Actor( 7, game.enemyAnimator, 0 );
            e.setPosition( 100, 300 );
            game.enemies.addElement( e );
        }
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return player.currentHp < player.maxHp; } } ) );
        assertTrue( player.highlighted );
        // Direction 0 is up: the enemy below faces the player above it.
        assertEquals( 0, ((Actor)game.enemies.lastElement()).direction );
    }

    @Test
    public void aKillGivesExpLevelsAndADropWorthTheEnemysCost() throws Exception
    {
        final Game game = fight();
        final Actor player = game.player;
        synchronized( game )
        {
            Actor front = Emulator.enemy( game, 120, 200 );
            front.currentHp = 1;
            front.dropChance = 100;
            // With 90 exp the reward crosses the first threshold of 100, so the player reaches
            // level 2 and its hp of 3 is refilled.
            player.exp = 90;
            player.currentHp = 3;
            Emulator.press( game, FIRE );
            assertFalse( game.enemies.contains( front ) );
            assertEquals( 2, player.level );
            assertEquals( 90 + front.expReward - 100, player.exp );
            assertEquals( 200, player.expToNext );
            assertEquals( player.maxHp, player.currentHp );
            assertEquals( 1, game.pickups.size() );
            // the coin is centred on the dead enemy's place
            player.setPosition( 104, 196 );
        }
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return player.coins == Actor.costByLevel[0][0]; } } ) );
        assertTrue( game.pickups.isEmpty() );
    }

    @Test
    public void levelsStopAtTheZeroThreshold()
    {
        Actor player = new Actor( 0 );
        Actor dead = new Actor( 0 );
        // 1000 exp reaches level 5 with none left over; a far larger reward then climbs to the
        // last level, where the 0 threshold stops the loop.
        dead.expReward = 1000;
        Game.reward( player, dead );
        assertEquals( 5, player.level );
        assertEquals( 0, player.exp );
        assertEquals( 600, player.expToNext );
        dead.expReward = 10000000;
        Game.reward( player, dead );
        assertEquals( Actor.levelThresholds.length, player.level );
        assertEquals( 0, player.expToNext );
    }

    @Test
    public void clearingAStageLeadsOnAndDeathOrTheLastStageEndsTheGame() throws Exception
    {
        final Game game = fight();
        // With no enemies left, the next tick opens the story of stage 1.
        game.enemies.removeAllElements();
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return game.screen == Game.STORY; } } ) );
        assertEquals( 1, game.stage );
        Emulator.play( 6 ).enemies.removeAllElements();
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return game.screen == Game.MAIN_MENU; } } ) );
        fight();
        synchronized( game )
        {
            game.player.currentHp = 1;
            // One blow from an enemy in reach with no cooldown takes the player's last hp, which
            // leads to the main menu.
            Emulator.enemy( game, 110, 200 ).cooldownTime = 0;
        }
        assertTrue( Emulator.until( new Emulator.Check() { boolean ok() { return game.screen == Game.MAIN_MENU; } } ) );
    }
}
