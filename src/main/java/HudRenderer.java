import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class HudRenderer {

    // linked list of sprites drawn each paint frame
    ListNode head;

    // status message text
    String message;

    HudRenderer() {

        head = null;
        message = null;
    }

    // insert sprite node at list head
    void addNode( Sprite item ) {

        head = new ListNode( item, head );
    }

    // draw the hud: background, layered sprites, score, lives, status text
    public void paintHud( Graphics g, boolean debug, GameCanvas canvas ) {

        try {
            DirectGraphics dg = DirectUtils.getDirectGraphics( g );

            if ( GameCanvas.overlayImage != null ) {
                dg.drawImage( GameCanvas.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0 );
            }

            if ( GameCanvas.imageDirty ) {
                return;
            }

            // sort sprites by rendering layer for painter's algorithm
            ListNode sorted = new ListNode( head.item, null );
            ListNode node = head.next;

            while ( node != null ) {
                Sprite item = node.item;
                node = node.next;

                ListNode cur = sorted;
                while ( true ) {
                    if ( item.layer < cur.item.layer ) {
                        cur.next = new ListNode( cur.item, cur.next );
                        cur.item = item;
                        break;
                    } else if ( cur.next == null ) {
                        cur.next = new ListNode( item, null );
                        break;
                    }
                    cur = cur.next;
                }
            }

            // black text
            g.setColor( 0, 0, 0 );

            Font f = g.getFont();

            // score right-aligned at top
            String scoreText = GameCanvas.score + "";
            g.drawString( scoreText, GameCanvas.screenWidth - f.stringWidth( scoreText ), 0, Graphics.TOP | Graphics.LEFT );

            // lives and level at top-left
            String level = "" + canvas.stage;
            String lives = "" + canvas.lives;
            g.drawString( lives + " " + level, 0, 0, Graphics.TOP | Graphics.LEFT );

            // status message, or the frames left while items are frozen
            if ( GameCanvas.messageVisible ) {
                g.setColor( 0, 0, 0 );
                message = GameCanvas.message;
                if ( message == null ) {
                    message = ( 40 - GameLoop.frameCount ) + "";
                }
                g.drawString( message, 48 - f.stringWidth( message ) / 2, 0, Graphics.TOP | Graphics.LEFT );
            }

            // render visible sprites, shifted one pixel left while shielded
            while ( sorted != null ) {
                Sprite item = sorted.item;

                if ( item.isVisible() ) {
                    if ( canvas.shielded ) {
                        dg.drawImage( item.image, item.x - 1, item.y - 15, Graphics.TOP | Graphics.LEFT, 0 );
                    } else {
                        dg.drawImage( item.image, item.x, item.y - 15, Graphics.TOP | Graphics.LEFT, 0 );
                    }
                }
                sorted = sorted.next;
            }

            // second message line if set
            if ( GameCanvas.messageLocked ) {
                g.setColor( 0, 0, 0 );
                message = GameCanvas.message;
                g.drawString( message, 48 - f.stringWidth( message ) / 2, f.getHeight(), Graphics.TOP | Graphics.LEFT );
            }

        } catch ( NullPointerException e ) {
            // canvas released before paint completed
        }
    }

    // release sprite list and message on game exit
    void clear() {

        head    = null;
        message = null;
    }
}
