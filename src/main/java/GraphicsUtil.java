/*
 * Static drawing helpers for a MIDP canvas, plus an LZSS unpacker. The digit drawers clip to one
 * cell, draw a shifted strip, then call resetClip, which leaves a fixed 240 by 320 clip rather
 * than the caller's. wrapText splits text by pixel width using Game.font. decompressLzss skips a
 * 4-byte header and runs the rest through lzssDecode into an in-memory stream.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GraphicsUtil
{

    Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
    static Random random = new Random();

    public static int randomInt( int min, int max )
    {
        // The unsigned shift keeps the value non-negative; for min 3 and max 5 the remainder is 0
        // to 2, giving 3 to 5 inclusive.
        return ((random.nextInt() >>> 1) % (max - min + 1)) + min;
    }

    public static void drawOutlinedString( Graphics g, String str, int x, int y, int outline, int fill, int anchor )
    {
        // Four copies, each offset one pixel in a different direction, form the outline; the fill
        // copy goes on top and leaves the colour set to fill.
        g.setColor( outline );
        g.drawString( str, x - 1, y, anchor );
        g.drawString( str, x + 1, y, anchor );
        g.drawString( str, x, y - 1, anchor );
        g.drawString( str, x, y + 1, anchor );
        g.setColor( fill );
        g.drawString( str, x, y, anchor );
    }

    public static void drawDigitsWide( Graphics g, String digits, Image img, int x, int y )
    {

        int digit = 0;
        int height = img.getHeight();
        // The strip has 12 equal cells: digits 0 to 9, cell 10 for slash, plus or asterisk, and
        // cell 11 for minus, colon or hash.
        int width = img.getWidth() / 12;
        for( int i = 0; i < digits.length(); i++ )
        {
            if( digits.charAt( i ) == '/' || digits.charAt(i) == '+' || digits.charAt(i) == '*' )
                digit = 10;
            else if( digits.charAt( i ) == '-' || digits.charAt( i ) == ':' || digits.charAt(i) == '#')
                digit = 11;
            else
                digit = digits.charAt( i ) - 48;

            g.setClip( x + i * width, y, width, height );
            // Shifting the strip left by digit cells puts that cell under the clip: with 8-pixel
            // cells, i 2 and digit 5, the clip starts at x+16 and the strip at x-24, so cell 5
            // lands at x+16.
            g.drawImage( img, x + (i - digit) * width, y, 0 );
            GraphicsUtil.resetClip( g );
        }
    }

    public static void drawDigits( Graphics g, String digits, Image img, int x, int y )
    {

        int digit = 0;
        int height = img.getHeight();
        int width = img.getWidth() / 12;
        for( int i = 0; i < digits.length(); i++ )
        {
            // Same as drawDigitsWide, except that cell 11 takes percent instead of colon.
            if( digits.charAt( i ) == '/' || digits.charAt(i) == '+' || digits.charAt(i) == '*' )
                digit = 10;
            else if( digits.charAt( i ) == '%' || digits.charAt(i) == '-' || digits.charAt(i) == '#'  )
                digit = 11;
            else
                digit = digits.charAt( i ) - 48;

            g.setClip( x + i * width, y, width, height );
            g.drawImage( img, x + (i - digit) * width, y, 0 );
            GraphicsUtil.resetClip( g );
        }
    }

    public static void resetClip( Graphics g )
    {
        g.setClip( 0, 0, 240, 320 );
    }

    public static String[] wrapText( String text, int w )
    {
        int offset = 0;
        // Starting at minus the first character's width, and resetting to 0 at each break, leaves
        // the first character of every line unmeasured. text must be non-empty, since charAt(0)
        // runs before the newline is appended.
        int width = -Game.font.charWidth( text.charAt( 0 ) );
        int width2 = 0;

        // use a Vector to hold the lines
        Vector v = new Vector();

        //append new line
        text += '\n';

        // The appended newline makes the last line flush like any other.
        for( int i = 0; i < text.length(); i++ )
        {
            if( text.charAt( i ) == '*' || text.charAt( i ) == '#' )
                width2 = Game.font.charWidth( (char)0x9676 );
            else
                width2 = Game.font.charWidth( text.charAt( i ) );
            width += width2;
            if( width >= w || text.charAt( i ) == '\n' )
            {
                // A line ends before the character that overflowed, which then starts the next
                // line; a newline is skipped instead. With w 20 and 6-pixel characters, "abcdef"
                // overflows at e (width 24), giving "abcd" and "ef".
                v.addElement( text.substring( offset, i ) );
                offset = i;
                if( text.charAt( i ) == '\n' )
                {
                    offset++;
                }
                width = 0;
            }
        }

        String[] s = new String[ v.size() ];
        for( int i = 0; i < v.size(); i++ )
        {
            s[ i ] = (String)v.elementAt( i );
        }

        return s;
    }

    public static Image loadImage( String filename )
    {
        Image img = null;
        try
        {
            // An IOException leaves img null, which callers must handle.
            img = Image.createImage( filename );
        }
        catch( IOException ex )
        {
        }
        return img;
    }

    public static void drawImage( Graphics g, Image image, byte transform, int x, int y )
    {
        drawRegion( g, image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, 0 );
    }

    public static void drawRegion( Graphics g, Image image, int x_src, int y_src, int width, int height, byte transform, int x_dest, int y_dest, int anchor )
    {
        int trans;
        // Codes outside 0 to 7 draw untransformed.
        switch( transform )
        {
            case 0:
                trans = Sprite.TRANS_NONE;
                break;
            case 1:
                trans = Sprite.TRANS_MIRROR_ROT180;
                break;
            case 2:
                trans = Sprite.TRANS_MIRROR;
                break;
            case 3:
                trans = Sprite.TRANS_ROT180;
                break;
            case 4:
                trans = Sprite.TRANS_MIRROR_ROT270;
                break;
            case 5:
                trans = Sprite.TRANS_ROT90;
                break;
            case 6:
                trans = Sprite.TRANS_ROT270;
                break;
            case 7:
                trans = Sprite.TRANS_MIRROR_ROT90;
                break;
            default:
                trans = Sprite.TRANS_NONE;
                break;
        }
        g.drawRegion( image, x_src, y_src, width, height, trans, x_dest, y_dest, anchor );
    }

    // decompress LZSS data in a byte array.
    public static byte[] decompressLzss(byte[] data)
    {
        ByteArrayInputStream i = new ByteArrayInputStream( data );
        ByteArrayOutputStream o = new ByteArrayOutputStream();

        // On any exception the input array is returned unchanged; input with nothing past the
        // header yields an empty array.
        try
        {
            // skip the 4-byte file header
            i.read( new byte[4] );

            // decode the LZSS stream
            lzssDecode( i, o, 0, 1 );

            // the un-compressed data
            data = o.toByteArray();

        }
        catch( Exception e )
        {
            // keep the input data on failure
        }

        return data;

    }

    // LZSS decoder with a 4096-byte ring buffer.
    public static final int lzssDecode( ByteArrayInputStream bis, ByteArrayOutputStream out, int inl, int discard )
    {
        // Writing starts at N-F in a zero-filled 4096-byte ring, so early references can copy
        // zeros; P is added to each stored length.
        final int N = 4096, F = 18, P = 2;
        int i = 0, j, control = 0, mask = 0, pointer_N = 0, c = 0,  dout = 0;
        int ilen = 0, len = 0;
        byte[] N_char = new byte[N + F - 1];
        byte ch = 0;

        if( control == 0 )
        {
            pointer_N = N - F;
            mask = 0;
        }

        while( true )
        {
            // copy the pending back reference one byte at a time
            if( control == 2 && ilen <= len )
            {
                // Copying byte by byte from (i + ilen) masked to 12 bits lets a reference overlap
                // its own output. ilen runs from 0 to len, so len+1 bytes are copied, and continue
                // holds the flag bit unshifted until the copy is done.
                ch = N_char[i + ilen & N - 1];
                N_char[ pointer_N++] = ch;
                out.write( ch );
                inl++;
                pointer_N &= N - 1;
                ilen++;
                dout++;
                continue;
            }

            // the high byte marks when the eight flag bits are used up
            if( ((mask >>>= 1) & 0x100) == 0 )
            {
                c = bis.read();
                // Running out of input at any read, even partway through a reference, ends
                // decoding.
                if( c == -1 )
                {
                    break;
                }
                // The 0xFF00 marker shifts down with the flags, and bit 8 clears on the eighth
                // shift, so each flag byte covers 8 tokens, low bit first.
                mask = 0xFF00 | c;
            }

            if( (mask & 1) == 1 )
            {
                if((c = bis.read()) == -1)
                {
                    break;
                }


                ch = (byte)c;
                N_char[ pointer_N++] = ch;
                pointer_N &= N - 1;
                out.write( ch );
                inl++;
                dout++;
                control = 1;
            }

            else
            {
                // A clear bit means a reference: the position is the first byte plus the second
                // byte's high nibble times 256, and the length is its low nibble plus P. Bytes
                // 0x10 and 0x23 give position 0x210 and len 5, copying 6 bytes.
                if( (i = bis.read()) == -1 || (j = bis.read()) == -1 )
                {
                    break;
                }

                i |= (j & 0xf0) << 4;
                len = (j & 0x0f) + P;
                ilen = 0;
                control = 2;
            }

        }

        // Returns the number of bytes written, or -1 if none.
        if( dout == 0 )
        {
            return -1;
        }

        return dout;

    }

}
