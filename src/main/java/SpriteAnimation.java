/*
 * A positioned sprite that either cycles frames of a horizontal strip image (state 10 or more) or
 * wraps an Animator effect (lower states). update advances the frame or the effect, and may clear
 * active based on global game flags. Once a sprite is inactive, nothing here sets active back to
 * true, and update, paint and collidesWith do nothing. x and y are the sprite's centre, and no
 * method here sets them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteAnimation
{
    // Position and animation data.
    int x, y;
    int frameWidth, frameHeight;
    int frameIndex, frameCount;
    int state;
    int tick;
    int frameTimer;
    int frameDelay;
    boolean active;

    // Frame strip used for states >= 10; the effect animator is used for lower states
    Image image;
    Animator effect;
    
    int sized = 0;

    public SpriteAnimation(int state, Image img, int frameCount, int frameDelay)
    {
        this.state = state;
        // For states 10 to 17, setState sets a 16 by 16 frame size, which is replaced just below
        // by the image width over frameCount and the image height; a 64-wide strip of 4 frames
        // gives 16.
        setState( state );
        this.frameCount = frameCount;
        this.image = img;
        frameWidth = image.getWidth() / frameCount;
        frameHeight = image.getHeight();
        tick = 0;
        frameIndex = 0;
        this.frameDelay = frameDelay;
        frameTimer = 0;
        active = true;
    }
    
    public void setState( int state )
    {
        // Only states 10 to 17 change anything, and this.state is left as it is.
        switch ( state )
        {
            case 10:
            {
                frameWidth  = 16;
                frameHeight = 16;
                sized = 1;
                break;
            }
            case 11:
            {
                frameWidth  = 16;
                frameHeight = 16;
                sized = 1;
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            {
                frameWidth  = 16;
                frameHeight = 16;
                sized = 1;
                break;
            }
        }        
    }

    public SpriteAnimation(Animator effect, int animation)
    {
        this.state = 0;
        // frameWidth and frameHeight stay 0 here, so collidesWith tests a zero-size box at x,y.
        this.effect = new Animator( effect );
        this.effect.setPosition( 0, 0 );
        this.effect.setAnimation(animation);
        this.effect.setFrame( 0 );

        active = true;
    }

    public void update()
    {
        if(active){
        
            if(this.state >= 10 )
            {
                tick++;
                if(frameCount > 1 && frameDelay > 0)
                {
                    frameTimer++;
                    // The frame advances once frameTimer reaches frameDelay, then wraps to 0 after
                    // the last; with delay 2 the frame changes on every second update.
                    if( frameTimer >= frameDelay )
                    {
                        if( frameIndex < (frameCount - 1) )
                        {
                            frameIndex++;
                            frameTimer = 0;
                        }
                        else
                        {
                            frameIndex = 0;
                            frameTimer = 0;
                        }
                    }
                }
            }
            else
            {
                effect.update();
                
                
                // State 0 is one-shot: it ends on the effect's last frame and also clears
                // Game.effectActive. State 1 lasts while any of the three Actor flags is set, and
                // state 2 lasts while Game.actionState is DASH.
                if( state == 0 && effect.frame >= effect.getFrameCount() - 1)
                {
                    active = false;
                    Game.effectActive = false;
                }
                
                if( state == 1 && !Actor.debugMode && !Actor.fullscreen && !Actor.vibrate)
                    active = false;
                
                if( state == 2 && Game.actionState != Game.DASH)
                    active = false;
            }}
    }

    /**
     * Axis-aligned box test with this sprite centred on x,y and the actor centred on posX,posY;
     * touching edges count as a hit.
     */
    public boolean collidesWith(Actor o)
    {
        // For a 16-wide sprite at x 100 (92 to 108) and an actor at posX 115 with bodyWidth 14
        // (108 to 122), the edges touch, so the x test passes.
        if( active )
            return !(x - frameWidth / 2 > o.posX - o.bodyWidth / 2 + o.bodyWidth ||
                    x - frameWidth / 2 + frameWidth < o.posX - o.bodyWidth / 2 ||
                    y - frameHeight / 2 > o.posY - o.bodyHeight / 2 + o.bodyHeight ||
                    y - frameHeight / 2 + frameHeight < o.posY - o.bodyHeight/ 2);
        return false;
    }

    public void paint(Graphics g, int xOff, int yOff)
    {
        if( active )
        {
            if( state >= 10 )
            {
                // The clip is centred on x,y, so here x,y are the frame centre, as in
                // collidesWith.
                g.setClip( x - (frameWidth >> 1) + xOff, y - (frameHeight >> 1) + yOff, frameWidth, frameHeight );
                // The strip is drawn frameWidth*frameIndex pixels to the left, so the current
                // frame sits under the clip.
                g.drawImage( image, (x - (frameWidth >> 1) + xOff) - (frameWidth*frameIndex), y - (frameHeight >> 1) + yOff, 0 );
                GraphicsUtil.resetClip(g);
            }
            else
            {
                effect.paint( g, x + xOff, y + yOff );
            }
        }
    }

    public void paintEffect(Graphics g, int xOff, int yOff)
    {
        // Draws the effect whatever the state, so effect must be set, which only the Animator
        // constructor does.
        if( active )
            effect.paint( g, x + xOff, y +yOff );
    }
}
