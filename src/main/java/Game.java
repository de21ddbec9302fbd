/*
 * Runs the game on one canvas. A thread started in the constructor calls tick and then repaint
 * every TICK_MILLIS, while key events switch between menus, text pages and play. A new game goes
 * through showStory, a loaded one straight to beginStage; either way beginStage loads the stage,
 * spawns its enemies and enters PLAY. tick then moves the player and enemies, settles blows
 * through hit and reward, and opens the next stage's story once no enemy is left. tick, paint,
 * openMainMenu and both key handlers are synchronized on the canvas, so none of them runs while
 * another is changing the stage.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas: menus, text pages and the stages, ticked and repainted by its own thread.
 */
public class Game extends Canvas implements Runnable
{
    /**
     * paint uses this font for all text, and its height sets the line and menu spacing.
     */
    public static Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
    // 0 for the HUD, 1 and 2 for the damage labels; each strip has twelve cells
    public static Image[] digitStyles;
    // true while a hit effect plays; no new attack starts until it ends
    public static boolean effectActive = false;
    // DASH while the player dashes
    public static int actionState = 0;

    // the screens
    static final int MAIN_MENU = 0;
    static final int HELP_MENU = 1;
    static final int HELP_PAGE = 2;
    static final int SETTINGS = 3;
    static final int START_MENU = 4;
    static final int STORY = 5;
    static final int PLAY = 6;
    static final int PAUSE_MENU = 7;

    /**
     * A value of actionState rather than a count; a dash lasts DASH_TICKS ticks of two steps each,
     * so at most 12 steps.
     */
    static final int DASH = 30;
    static final int DASH_TICKS = 6;
    static final int TICK_MILLIS = 80;
    /**
     * Map cells, the minimap scale and the view all use this side length in pixels.
     */
    static final int TILE = 16;
    /**
     * The smallest y the player can walk to and the smallest y an enemy can spawn at.
     */
    static final int TOP_EDGE = 24;
    static final String SAVE_NAME = "save";

    /**
     * Used only by exit, to destroy the application.
     */
    iApp app;
    boolean running = true;
    /**
     * One of the screen constants above; it selects the branch taken in keyPressed, choose, tick
     * and paint.
     */
    int screen;
    // where a help page or the settings go back to
    int backScreen;
    String[] menuItems;
    /**
     * Index into menuItems; keyPressed wraps it at both ends and openMenu resets it to 0.
     */
    int selected;
    // help tips: speechLines[1] before the first stage
    boolean tipsOn = true;
    /**
     * The Strings queued by showStory, shown one at a time; pageIndex starts at -1 so the first
     * nextPage shows element 0.
     */
    Vector pages = new Vector();
    int pageIndex;
    /**
     * The current page, already wrapped to the canvas width.
     */
    String[] pageLines;

    Animator playerAnimator, enemyAnimator, effectAnimator;
    Image pickupImage;
    Actor player;
    int stage;
    int columns, rows;
    byte[] map;
    /**
     * A strip of tiles; a tile byte picks which TILE-wide slice of it a cell shows.
     */
    Image mapImage;
    Vector scenery = new Vector();
    Vector enemies = new Vector();
    Vector effects = new Vector();
    Vector pickups = new Vector();
    /**
     * Holds, at the same index as pickups, the coin value of each pickup; the two Vectors are
     * always added to and removed from together.
     */
    Vector pickupValues = new Vector();
    /**
     * -1 when no arrow is held, otherwise a direction as returned by direction.
     */
    int heldDirection = -1;
    int dashTicks;
    boolean minimapOn;
    Image minimap;
    /**
     * Top left of the view in map pixels, recomputed by every paintStage.
     */
    int viewX, viewY;

    public Game( iApp app )
    {
        this.app = app;
        setFullScreenMode( true );
        // Digit strips, sheets and the first minimap are loaded once and shared by every stage.
        digitStyles = new Image[] { GraphicsUtil.loadImage( "/img/num0.png" ),
                GraphicsUtil.loadImage( "/img/num1.png" ), GraphicsUtil.loadImage( "/img/num2.png" ) };
        playerAnimator = new Animator( GraphicsUtil.loadImage( "/img/player.png" ), 24, 40 );
        enemyAnimator = new Animator( GraphicsUtil.loadImage( "/img/enemy.png" ), 24, 40 );
        effectAnimator = new Animator( GraphicsUtil.loadImage( "/img/effect.png" ), 32, 32 );
        pickupImage = GraphicsUtil.loadImage( "/img/coin.png" );
        minimap = GraphicsUtil.loadImage( GameData.minimapImage[0] );
        openMainMenu();
        // Started last, so the first tick sees every field set; tick does nothing until the screen
        // is PLAY.
        new Thread( this ).start();
    }

    public void run()
    {
        // Runs until exit clears running; an interrupted sleep just starts the next tick early.
        while( running )
        {
            tick();
            repaint();
            try
            {
                Thread.sleep( TICK_MILLIS );
            }
            catch( InterruptedException e )
            {
            }
        }
    }

    void openMenu( int screen, String[] items )
    {
        // Every menu opens with its first item selected.
        this.screen = screen;
        menuItems = items;
        selected = 0;
    }

    synchronized void openMainMenu()
    {
        // Both flags are static, so without this a dash or hit effect from the last game would
        // carry into the next.
        actionState = 0;
        effectActive = false;
        openMenu( MAIN_MENU, GameData.mainMenuItems );
    }

    void openPage( int screen, String text )
    {
        this.screen = screen;
        // 20 pixels narrower than the canvas, giving the 10-pixel margin paint draws the lines
        // with on each side.
        pageLines = GraphicsUtil.wrapText( text, getWidth() - 20 );
    }

    void openHelp( int page, int back )
    {
        backScreen = back;
        openPage( HELP_PAGE, GameData.helpTexts[page] );
    }

    void openSettings( int back )
    {
        backScreen = back;
        openMenu( SETTINGS, GameData.hintLabels );
    }

    void back( int to )
    {
        // Only the pause and help menus are rebuilt here; any other target leads to the main menu.
        if( to == PAUSE_MENU )
            openMenu( PAUSE_MENU, GameData.pauseMenuItems );
        else if( to == HELP_MENU )
            openMenu( HELP_MENU, GameData.infoMenuItems );
        else
            openMainMenu();
    }

    void exit()
    {
        // Stops the tick loop after its current pass; a refusal from destroyApp is ignored.
        running = false;
        try
        {
            app.destroyApp( true );
        }
        catch( MIDletStateChangeException e )
        {
        }
    }

    protected synchronized void keyPressed( int keyCode )
    {
        int action = 0;
        try
        {
            // Codes with no game action throw here; action then stays 0, so only the key code
            // itself is checked.
            action = getGameAction( keyCode );
        }
        catch( IllegalArgumentException e )
        {
        }
        // The two key codes treated as soft keys: they go back, pause or resume.
        boolean soft = keyCode == -6 || keyCode == -7;
        boolean fire = keyCode == KEY_NUM5 || action == FIRE;

        // On text pages only one kind of key counts: soft goes back from help, fire turns a story
        // page.
        if( screen == HELP_PAGE )
        {
            if( soft )
                back( backScreen );
        }
        else if( screen == STORY )
        {
            if( fire )
                nextPage();
        }
        else if( screen == PLAY )
        {
            if( soft )
            {
                // The walk stops on pausing, so resuming needs a fresh arrow press.
                heldDirection = -1;
                openMenu( PAUSE_MENU, GameData.pauseMenuItems );
            }
            else if( keyCode == KEY_NUM1 )
                minimapOn = !minimapOn;
            else if( keyCode == KEY_NUM3 )
                dash();
            else if( fire )
                attack();
            else if( direction( action ) >= 0 )
                heldDirection = direction( action );
        }
        else if( action == UP )
            selected = (selected + menuItems.length - 1) % menuItems.length;
        else if( action == DOWN )
            selected = (selected + 1) % menuItems.length;
        else if( fire )
            choose();
        else if( soft && screen == PAUSE_MENU )
            screen = PLAY;
        else if( soft && screen != MAIN_MENU )
            back( screen == SETTINGS ? backScreen : MAIN_MENU );
    }

    // only the arrow that walks stops the walk
    protected synchronized void keyReleased( int keyCode )
    {
        try
        {
            // Releasing an arrow other than the one walking leaves the walk on; a release with no
            // game action throws and is ignored.
            if( direction( getGameAction( keyCode ) ) == heldDirection )
                heldDirection = -1;
        }
        catch( IllegalArgumentException e )
        {
        }
    }

    // the Actor direction of an arrow: 0 up, 1 down, 2 left, 3 right
    static int direction( int action )
    {
        switch( action )
        {
            case UP:
                return 0;
            case DOWN:
                return 1;
            case LEFT:
                return 2;
            case RIGHT:
                return 3;
        }
        // Any action that is not an arrow gives -1, which never matches a real direction.
        return -1;
    }

    void choose()
    {
        switch( screen )
        {
            case MAIN_MENU:
                // Main menu items by index: 0 start, 1 help, 2 settings, any later one exits.
                if( selected == 0 )
                    openMenu( START_MENU, hasSave() ? GameData.continueMenuItems : GameData.newGameMenuItems );
                else if( selected == 1 )
                    openMenu( HELP_MENU, GameData.infoMenuItems );
                else if( selected == 2 )
                    openSettings( MAIN_MENU );
                else
                    exit();
                break;
            case HELP_MENU:
                openHelp( selected, HELP_MENU );
                break;
            case SETTINGS:
                // Item 0 toggles sound, every other item toggles the tips; paint shows each state
                // next to its label.
                if( selected == 0 )
                    Actor.soundOn = !Actor.soundOn;
                else
                    tipsOn = !tipsOn;
                break;
            case START_MENU:
                // Item 0 starts a new game at stage 0; any other item loads only on the continue
                // menu, and does nothing when load fails.
                if( selected == 0 )
                {
                    player = new Actor( 0, playerAnimator, 1 );
                    showStory( 0 );
                }
                else if( menuItems == GameData.continueMenuItems && load() )
                    beginStage();
                break;
            case PAUSE_MENU:
                if( selected == 0 )
                    screen = PLAY;
                else if( selected == 1 )
                    openHelp( 1, PAUSE_MENU );
                else if( selected == 2 )
                    openSettings( PAUSE_MENU );
                else if( selected == 3 )
                {
                    // The game is saved before leaving, so continue later resumes at the start of
                    // this stage.
                    save();
                    openMainMenu();
                }
                else
                    exit();
                break;
        }
    }

    /**
     * Queues the pages shown before stage s: stages 0-3 are chapter 0 and 4-6 chapter 1, and 3
     * and 6 are the boss stages.
     */
    void showStory( int s )
    {
        stage = s;
        // Example: s = 5 gives c = 1 with no intro pages, only storyLines[5]; s = 0 with tips on
        // queues intro, mission, speech, the tips, then storyLines[0].
        int c = s < 4 ? 0 : 1;
        pages.removeAllElements();
        if( s == 0 || s == 4 )
        {
            pages.addElement( GameData.introTexts[c] );
            pages.addElement( GameData.missionTexts[c] );
            pages.addElement( GameData.speechLines[0][c] );
        }
        if( s == 0 && tipsOn )
            addPages( GameData.speechLines[1] );
        addPages( GameData.storyLines[s] );
        if( s == 3 || s == 6 )
            pages.addElement( GameData.speechLines[2][c] );
        // If nothing was queued, nextPage goes straight to beginStage.
        pageIndex = -1;
        nextPage();
    }

    void addPages( String[] lines )
    {
        for( int i = 0; i < lines.length; i++ )
            pages.addElement( lines[i] );
    }

    void nextPage()
    {
        pageIndex++;
        if( pageIndex < pages.size() )
            openPage( STORY, (String)pages.elementAt( pageIndex ) );
        else
            beginStage();
    }

    static byte[] readResource( String name )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until end of stream; on any exception, including a missing
        // resource, it returns what was read so far, possibly nothing.
        try
        {
            InputStream in = Game.class.getResourceAsStream( name );
            int c;
            while( (c = in.read()) != -1 )
                out.write( c );
            in.close();
        }
        catch( Exception e )
        {
        }
        return out.toByteArray();
    }

    /**
     * Loads the map of stage s (columns, rows, then one tile byte per cell) and its scenery (a
     * count, then per object its page, x and y).
     */
    void loadStage( int s )
    {
        // Map layout: byte 0 is columns, byte 1 rows, then one tile per cell row by row from index
        // 2; & 0xff reads each as 0 to 255.
        map = GraphicsUtil.decompressLzss( readResource( GameData.mapFiles[s] ) );
        columns = map[0] & 0xff;
        rows = map[1] & 0xff;
        mapImage = GraphicsUtil.loadImage( GameData.mapImages[s] );
        byte[] sub = GraphicsUtil.decompressLzss( readResource( GameData.subMapFiles[s] ) );
        scenery.removeAllElements();
        // Each scenery record is 5 bytes after the count: one byte, then x and y as big-endian
        // 16-bit values, so bytes 0x01 0x2C give 300.
        for( int i = 0; i < (sub[0] & 0xff); i++ )
        {
            int at = 1 + i * 5;
            Actor a = new Actor( i, sub[at] );
            a.setPosition( ((sub[at + 1] & 0xff) << 8) | (sub[at + 2] & 0xff), ((sub[at + 3] & 0xff) << 8) | (sub[at + 4] & 0xff) );
            scenery.addElement( a );
        }
    }

    void beginStage()
    {
        loadStage( stage );
        // The player starts 32 pixels from the left at half the map height, e.g. y = 160 for 20
        // rows; this must come before spawn, which measures distances from the player.
        player.setPosition( 32, rows * TILE / 2 );
        enemies.removeAllElements();
        effects.removeAllElements();
        pickups.removeAllElements();
        pickupValues.removeAllElements();
        actionState = 0;
        effectActive = false;
        heldDirection = -1;
        // Row stage of stageTable holds one count per enemy kind, kind 3 + i for column i; stage %
        // 3 is passed to every enemy of the stage.
        for( int i = 0; i < GameData.stageTable[stage].length; i++ )
            for( int n = 0; n < GameData.stageTable[stage][i]; n++ )
                spawn( new Actor( 3 + i, enemyAnimator, stage % 3 ) );
        // Stages 3 and 6 add one more enemy of kind 18 or 19 respectively.
        if( stage == 3 || stage == 6 )
            spawn( new Actor( stage == 3 ? 18 : 19, enemyAnimator, stage % 3 ) );
        // PLAY is set last, after all state is ready for the next tick.
        screen = PLAY;
    }

    // places an enemy off the scenery and at least Actor.maxDistance away from the player
    void spawn( Actor e )
    {
        do
        {
            // Random places are tried until one is far enough from the player, by the sum of the x
            // and y distances, and outside all scenery.
            e.setPosition( GraphicsUtil.randomInt( TILE, columns * TILE - TILE ), GraphicsUtil.randomInt( TOP_EDGE, rows * TILE - TILE ) );
        }
        while( Math.abs( e.posX - player.posX ) + Math.abs( e.posY - player.posY ) < Actor.maxDistance || blocked( e ) );
        enemies.addElement( e );
    }

    boolean blocked( Actor a )
    {
        // Only the actor's position point is tested against each scenery object, not its whole
        // body.
        for( int i = 0; i < scenery.size(); i++ )
            if( ((Actor)scenery.elementAt( i )).contains( a.posX, a.posY ) )
                return true;
        return false;
    }

    // moves the player one step inside the map; scenery stops it
    void move( int direction )
    {
        // The old position is kept so a step into scenery can be undone.
        int x = player.posX, y = player.posY;
        player.direction = (byte)direction;
        // Bounds keep half the body inside the map on the left, right and bottom; the top limit is
        // TOP_EDGE.
        player.moveWithin( direction, player.bodyWidth / 2, TOP_EDGE, columns * TILE - player.bodyWidth / 2, rows * TILE - player.bodyHeight / 2 );
        if( blocked( player ) )
            player.setPosition( x, y );
    }

    /**
     * True when t stands in front of a within its reach: along the facing axis the bodies touch
     * plus attackRange, across it they overlap plus hitWidth or hitHeight.
     */
    static boolean inReach( Actor a, Actor t )
    {
        int dx = t.posX - a.posX, dy = t.posY - a.posY;
        int along, across, reach, side;
        // Directions 2 and 3 are left and right, so the x distance is measured along the facing
        // and y across it; up and down swap them.
        if( a.direction >= 2 )
        {
            along = a.direction == 3 ? dx : -dx;
            across = dy;
            reach = (a.bodyWidth + t.bodyWidth) / 2;
            side = (a.bodyHeight + t.bodyHeight) / 2 + a.hitHeight;
        }
        else
        {
            along = a.direction == 1 ? dy : -dy;
            across = dx;
            reach = (a.bodyHeight + t.bodyHeight) / 2;
            side = (a.bodyWidth + t.bodyWidth) / 2 + a.hitWidth;
        }
        // Example: a at x 100 facing right, t at 120 on the same row: along is 20 and hits when
        // within half the two widths plus attackRange; at x 80 along is -20, so never.
        return along >= 0 && along <= reach + a.attackRange && Math.abs( across ) <= side;
    }

    void attack()
    {
        // While a hit effect plays, fire does nothing, which keeps one blow per effect.
        if( effectActive )
            return;
        player.setAnimation( Actor.stateAttack );
        // Runs backwards because hit removes a killed enemy from the Vector.
        for( int i = enemies.size() - 1; i >= 0; i-- )
        {
            Actor e = (Actor)enemies.elementAt( i );
            if( inReach( player, e ) )
                hit( player, e, actionState == DASH ? 2 : 1 );
        }
    }

    void dash()
    {
        // A second dash key during a dash is ignored, so dashTicks is not refilled.
        if( actionState == DASH )
            return;
        actionState = DASH;
        dashTicks = DASH_TICKS;
        SpriteAnimation trail = new SpriteAnimation( effectAnimator, 1 );
        // State 2 marks the trail, which tick keeps moving to the player's position.
        trail.state = 2;
        effects.addElement( trail );
    }

    static int damage( Actor attacker, Actor target, int factor )
    {
        // The roll minus defense is raised to at least 1 before the factor: min = max = 5 with
        // defense 2 gives 3, doubled 6; with defense 7 it gives 1.
        return Math.max( 1, GraphicsUtil.randomInt( attacker.minDamage, attacker.maxDamage ) - target.defense ) * factor;
    }

    /**
     * One blow: the damage label (stunTime is how long it shows), the hit effect, the tone, and
     * what follows a death.
     */
    void hit( Actor attacker, Actor target, int factor )
    {
        int damage = damage( attacker, target, factor );
        // Hp may drop below zero; only the sign is checked below.
        target.currentHp -= damage;
        target.damageShown = damage;
        target.highlighted = target == player;
        // Ten ticks during which paintStage draws the damage label, rising one pixel a tick.
        target.stunTime = 10;
        SpriteAnimation effect = new SpriteAnimation( effectAnimator, 0 );
        effect.x = target.posX;
        effect.y = target.posY;
        effects.addElement( effect );
        // Set here so no new attack starts until the effect ends.
        effectActive = true;
        if( Actor.soundOn )
        {
            try
            {
                // MMAPI tone: MIDI note 72 for 100 ms at volume 80.
                Manager.playTone( 72, 100, 80 );
            }
            catch( MediaException e )
            {
            }
        }
        if( target.currentHp > 0 )
            return;
        if( target == player )
        {
            // The player's death returns to the main menu without saving.
            openMainMenu();
            return;
        }
        enemies.removeElement( target );
        reward( player, target );
        // dropChance is compared with a roll from 1 to 100, so it reads as a percentage.
        if( GraphicsUtil.randomInt( 1, 100 ) <= target.dropChance )
        {
            SpriteAnimation pickup = new SpriteAnimation( 10, pickupImage, 4, 2 );
            pickup.x = target.posX;
            pickup.y = target.posY;
            pickups.addElement( pickup );
            // Added together with the pickup so both sit at the same index.
            pickupValues.addElement( new Integer( target.cost ) );
        }
    }

    // the dead enemy's exp; each expToNext reached is a level, up to the 0 threshold at the top
    static void reward( Actor p, Actor dead )
    {
        p.exp += dead.expReward;
        // Loops so one big reward can give several levels; a 0 threshold stops it. Example: exp 90
        // plus a 20 reward against 100 gives level 2, exp 10, and expToNext from
        // levelThresholds[1].
        while( p.expToNext > 0 && p.exp >= p.expToNext )
        {
            p.exp -= p.expToNext;
            p.level++;
            p.expToNext = Actor.levelThresholds[p.level - 1];
            // Each level gained refills the player's hp.
            p.currentHp = p.maxHp;
        }
    }

    synchronized void tick()
    {
        // Menus, pages and the pause menu freeze the stage.
        if( screen != PLAY )
            return;
        if( actionState == DASH )
        {
            // Two steps per tick for DASH_TICKS ticks, in the facing direction rather than the
            // held arrow.
            move( player.direction );
            move( player.direction );
            if( --dashTicks == 0 )
                actionState = 0;
        }
        else if( heldDirection >= 0 )
            move( heldDirection );
        // While a hit effect plays the animation is left alone, so the attack animation set by
        // attack keeps showing.
        if( !effectActive )
            player.setAnimation( heldDirection >= 0 || actionState == DASH ? Actor.stateMove : Actor.stateStanding );
        player.update();
        if( player.stunTime > 0 )
            player.stunTime--;

        // Backwards and guarded by the screen: a hit can kill the player, which opens the main
        // menu and ends the loop.
        for( int i = enemies.size() - 1; i >= 0 && screen == PLAY; i-- )
        {
            Actor e = (Actor)enemies.elementAt( i );
            e.update();
            if( e.stunTime > 0 )
                e.stunTime--;
            if( e.cooldownTime > 0 )
                e.cooldownTime--;
            // An enemy out of reach steps towards the player and takes the step back if it lands
            // in scenery.
            e.faceTowards( player );
            if( !inReach( e, player ) )
            {
                e.stepForward();
                if( blocked( e ) )
                    e.stepBackward();
            }
            else if( e.cooldownTime == 0 )
            {
                // Example: attackSpeed 3 gives 24 - 6 = 18 ticks, about 1.4 seconds at 80 ms a
                // tick, before the next blow.
                e.cooldownTime = 24 - 2 * e.attackSpeed;
                hit( e, player, 1 );
            }
        }

        for( int i = effects.size() - 1; i >= 0; i-- )
        {
            SpriteAnimation effect = (SpriteAnimation)effects.elementAt( i );
            if( effect.state == 2 )
            {
                effect.x = player.posX;
                effect.y = player.posY;
            }
            effect.update();
            // An effect that is no longer active is dropped; the loop runs backwards so removal
            // keeps the earlier indexes valid.
            if( !effect.active )
                effects.removeElementAt( i );
        }
        for( int i = pickups.size() - 1; i >= 0; i-- )
        {
            SpriteAnimation pickup = (SpriteAnimation)pickups.elementAt( i );
            pickup.update();
            if( pickup.collidesWith( player ) )
            {
                // The value is read at the same index before both Vectors lose it.
                player.coins += ((Integer)pickupValues.elementAt( i )).intValue();
                pickups.removeElementAt( i );
                pickupValues.removeElementAt( i );
            }
        }

        // Checked again because a death earlier in this tick may already have left PLAY; after the
        // last stage the game returns to the main menu.
        if( screen == PLAY && enemies.isEmpty() )
        {
            if( stage + 1 < GameData.stageTable.length )
                showStory( stage + 1 );
            else
                openMainMenu();
        }
    }

    boolean hasSave()
    {
        try
        {
            // false opens without creating; a missing store throws and counts as no save.
            RecordStore rs = RecordStore.openRecordStore( SAVE_NAME, false );
            int n = rs.getNumRecords();
            rs.closeRecordStore();
            return n > 0;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    // the stage, the player's level, exp, expToNext, HP, max HP and coins, and both settings
    void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream( bytes );
            out.writeInt( stage );
            out.writeInt( player.level );
            out.writeInt( player.exp );
            out.writeInt( player.expToNext );
            out.writeInt( player.currentHp );
            out.writeInt( player.maxHp );
            out.writeInt( player.coins );
            out.writeBoolean( Actor.soundOn );
            out.writeBoolean( tipsOn );
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore( SAVE_NAME, true );
            // The first save adds record 1; later saves overwrite it, so the store holds one
            // record. Any failure is silently ignored.
            if( rs.getNumRecords() == 0 )
                rs.addRecord( data, 0, data.length );
            else
                rs.setRecord( 1, data, 0, data.length );
            rs.closeRecordStore();
        }
        catch( Exception e )
        {
        }
    }

    // false when there is no store or no record in it
    boolean load()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore( SAVE_NAME, false );
            // Throws when the store or record 1 is missing, which ends in false.
            byte[] data = rs.getRecord( 1 );
            rs.closeRecordStore();
            DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
            stage = in.readInt();
            // A fresh player whose saved fields are then overwritten; fields not saved keep the
            // values the Actor constructor gives them.
            player = new Actor( 0, playerAnimator, 1 );
            player.level = in.readInt();
            player.exp = in.readInt();
            player.expToNext = in.readInt();
            player.currentHp = in.readInt();
            player.maxHp = in.readInt();
            player.coins = in.readInt();
            Actor.soundOn = in.readBoolean();
            tipsOn = in.readBoolean();
            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    protected synchronized void paint( Graphics g )
    {
        int w = getWidth(), h = getHeight();
        // paintStage and Animator leave a clip behind, so it is reset before the full-screen fill.
        GraphicsUtil.resetClip( g );
        g.setFont( font );
        g.setColor( 0x202040 );
        g.fillRect( 0, 0, w, h );
        // The stage stays visible behind the pause menu.
        if( screen == PLAY || screen == PAUSE_MENU )
            paintStage( g, w, h );
        if( screen == STORY || screen == HELP_PAGE )
        {
            for( int i = 0; i < pageLines.length; i++ )
                GraphicsUtil.drawOutlinedString( g, pageLines[i], 10, 10 + i * font.getHeight(), 0x000000, 0xffffff, Graphics.TOP | Graphics.LEFT );
        }
        else if( screen != PLAY )
        {
            // Each item takes two font heights and the block is centred: 4 items, font height 12
            // and h 320 give top (320 - 96) / 2 = 112.
            int top = (h - menuItems.length * 2 * font.getHeight()) / 2;
            for( int i = 0; i < menuItems.length; i++ )
            {
                String item = menuItems[i];
                if( screen == SETTINGS )
                    item += (i == 0 ? Actor.soundOn : tipsOn) ? "开" : "关";
                GraphicsUtil.drawOutlinedString( g, item, w / 2, top + i * 2 * font.getHeight(), 0x000000, i == selected ? 0xffff00 : 0xffffff, Graphics.TOP | Graphics.HCENTER );
            }
        }
    }

    static void insertByDepth( Vector actors, Vector more )
    {
        for( int i = 0; i < more.size(); i++ )
        {
            Actor a = (Actor)more.elementAt( i );
            int at = 0;
            // Inserts after every actor with the same or smaller posY, so the list runs top to
            // bottom and lower actors are drawn last, in front; equal y keeps insertion order.
            while( at < actors.size() && ((Actor)actors.elementAt( at )).posY <= a.posY )
                at++;
            actors.insertElementAt( a, at );
        }
    }

    void paintStage( Graphics g, int w, int h )
    {
        // the view follows the player and stops at the map's edges
        viewX = Math.max( 0, Math.min( player.posX - w / 2, columns * TILE - w ) );
        // Example: player x 50 on a 240-wide canvas gives min(-70, ...), clamped to 0; on a map
        // narrower than the canvas both limits meet at 0.
        viewY = Math.max( 0, Math.min( player.posY - h / 2, rows * TILE - h ) );
        // Only cells that overlap the view are drawn, starting at the cell holding the view's top
        // left.
        for( int r = viewY / TILE; r < rows && r * TILE < viewY + h; r++ )
            for( int c = viewX / TILE; c < columns && c * TILE < viewX + w; c++ )
            {
                int x = c * TILE - viewX, y = r * TILE - viewY;
                g.setClip( x, y, TILE, TILE );
                // The clip shows one cell while the strip is shifted left by tile index times
                // TILE, so tile 3 draws the strip's fourth slice.
                g.drawImage( mapImage, x - (map[2 + r * columns + c] & 0xff) * TILE, y, 0 );
            }
        GraphicsUtil.resetClip( g );

        for( int i = 0; i < pickups.size(); i++ )
            ((SpriteAnimation)pickups.elementAt( i )).paint( g, -viewX, -viewY );
        // scenery, enemies and the player in depth order
        Vector actors = new Vector();
        actors.addElement( player );
        insertByDepth( actors, scenery );
        insertByDepth( actors, enemies );
        for( int i = 0; i < actors.size(); i++ )
            ((Actor)actors.elementAt( i )).paint( g, -viewX, -viewY );
        // Effects, health bars and labels follow the actors, so they appear on top of them.
        for( int i = 0; i < effects.size(); i++ )
            ((SpriteAnimation)effects.elementAt( i )).paint( g, -viewX, -viewY );
        for( int i = 0; i < enemies.size(); i++ )
            ((Actor)enemies.elementAt( i )).paintHealthBar( g, -viewX, -viewY );
        for( int i = 0; i < actors.size(); i++ )
        {
            Actor a = (Actor)actors.elementAt( i );
            if( a.stunTime > 0 )
            {
                a.labelX = a.posX - viewX - 10;
                // As stunTime counts down from 10 the label moves up, a pixel a tick.
                a.labelY = a.posY - viewY - 52 + a.stunTime;
                a.paintDamage( g );
            }
        }

        // HP, level, exp and coins
        GraphicsUtil.drawDigits( g, "" + player.currentHp, digitStyles[0], 4, 4 );
        GraphicsUtil.drawDigits( g, "" + player.level, digitStyles[0], 4, 16 );
        GraphicsUtil.drawDigits( g, "" + player.exp, digitStyles[0], 4, 28 );
        GraphicsUtil.drawDigits( g, "" + player.coins, digitStyles[0], 4, 40 );

        if( minimapOn )
        {
            int mw = minimap.getWidth(), mh = minimap.getHeight();
            int mx = w - mw - 4, my = 4;
            g.drawImage( minimap, mx, my, 0 );
            g.setColor( 0xff0000 );
            for( int i = 0; i < enemies.size(); i++ )
            {
                Actor e = (Actor)enemies.elementAt( i );
                // Map pixels are scaled to the minimap: x 160 on a 320-pixel map with a 60-wide
                // minimap gives 30; each dot is 3x3, centred by the -1.
                g.fillRect( mx + e.posX * mw / (columns * TILE) - 1, my + e.posY * mh / (rows * TILE) - 1, 3, 3 );
            }
            g.setColor( 0x00ff00 );
            g.fillRect( mx + player.posX * mw / (columns * TILE) - 1, my + player.posY * mh / (rows * TILE) - 1, 3, 3 );
        }
    }
}
