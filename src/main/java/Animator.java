import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays a sprite sheet whose rows are animations and whose columns are frames of one fixed size.
 */
public class Animator
{
    Image image;
    int frameWidth, frameHeight;
    int x, y;
    int animation;
    int frame;

    public Animator( Image img, int frameWidth, int frameHeight )
    {
        this.image = img;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Shares the sheet of the given Animator but keeps its own position, animation and frame.
     */
    public Animator( Animator a )
    {
        this( a.image, a.frameWidth, a.frameHeight );
        x = a.x;
        y = a.y;
        animation = a.animation;
        frame = a.frame;
    }

    public void setPosition( int x, int y )
    {
        this.x = x;
        this.y = y;
    }

    public void setAnimation( int animation )
    {
        this.animation = animation;
    }

    public void setFrame( int frame )
    {
        this.frame = frame;
    }

    public int getFrameCount()
    {
        // Integer division drops any partial column at the sheet's right edge; a 100 px wide sheet
        // of 24 px frames has 4 frames.
        return image.getWidth() / frameWidth;
    }

    // advancing past the last frame wraps to frame 0
    public void nextFrame()
    {
        frame++;
        if( frame >= getFrameCount() )
            frame = 0;
    }

    public void update()
    {
        nextFrame();
    }

    /**
     * Draws the current frame with its feet (bottom centre) at x, y plus the position set.
     */
    public void paint( Graphics g, int x, int y )
    {
        // Centre the cell on x and put its bottom on y; a 24 by 40 frame at (100, 200) covers left
        // 88, top 160.
        int left = x + this.x - (frameWidth >> 1);
        int top = y + this.y - frameHeight;
        // The clip keeps neighbouring cells from showing; it is reset afterwards so later drawing
        // is not cut to this cell.
        g.setClip( left, top, frameWidth, frameHeight );
        // Shifting the whole sheet left and up puts the chosen column and row in the clip; frame
        // 2, row 1 of 24 by 40 cells shifts by 48 and 40.
        g.drawImage( image, left - frame * frameWidth, top - animation * frameHeight, 0 );
        GraphicsUtil.resetClip( g );
    }
}
