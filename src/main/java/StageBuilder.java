// queues the starting items for a stage
class StageBuilder {

    StageBuilder( int stage ) {

        // Each case queues its items by x position, image id and starting direction; a stage other
        // than 1, 2 or 3 queues nothing.
        switch ( stage ) {

            case 1 :

                addItem( 0, 2, true );
                addItem( 20, 3, false );
                addItem( 80, 3, false );
                break;

            case 2 :

                addItem( 20, 1, false );
                addItem( 50, 1, true );
                break;

            case 3 :

                // Stage 3 also switches the shared speed mode before its two items are queued.
                GameCanvas.alternateItemSpeed();
                addItem( 15, 1, true );
                addItem( 0, 2, true );
                break;
        }
    }

    // add item to the director's queue
    void addItem( int x, int imageId, boolean movingRight ) {

        GameCanvas.director.addEntry(  new MenuItem( x, imageId, movingRight ) );
    }
}
