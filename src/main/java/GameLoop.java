// animation loop: moves items, handles collisions, splits items on hit
class GameLoop implements Runnable {

    // max simultaneous items
    static int capacity = 297;

    // items on screen
    static MenuItem[] entries;

    // current item count
    int entryCount;

    // helper thread
    Thread helperThread;

    // main worker thread
    Thread workerThread;

    // collision testing enabled
    boolean hitTesting;

    // items frozen; frames are counted until the owner is notified
    boolean frozen;

    // alternate horizontal speed between 1 and 2 each frame
    boolean alternating;

    // frames counted while items are frozen
    static int frameCount = 1;

    // core game canvas
    GameCanvas owner;

    // per-slot vertical velocity
    int[] slots;

    // horizontal step per frame
    int phase;

    // optional per-index item data
    PairTable layout;

    // release all references
    void reset() {

        workerThread = null;
        entries      = null;
        entryCount   = 0;
        helperThread = null;
        slots         = null;
        layout        = null;
    }

    // release runtime resources
    void release() {

        workerThread = null;
        entries      = null;
        slots         = null;
        layout        = null;
        Runtime.getRuntime().gc();
    }

    GameLoop( GameCanvas game ) {

        hitTesting    = true;
        helperThread  = new Thread();
        entryCount    = 0;
        frozen        = false;
        alternating   = false;
        entries       = new MenuItem[ capacity ];
        slots         = new int[ capacity ];
        phase         = 1;

        // init ownership
        owner = game;

        for ( short x = 0; x < capacity; x++ ) {

            slots[ x ] = -1;
        }

        // both variants start with empty tables
        if ( owner.splitToFour ) {
            int[] indexes = {};
            int[] values  = {};
            layout = new PairTable( indexes, values );

        } else {
            int[] indexes = {};
            int[] values  = {};
            layout = new PairTable( indexes, values );
        }
    }

    // start worker thread
    void startThread() {

        workerThread = null;
        workerThread = new Thread( this );
        workerThread.start();
    }

    // get item at slot
    MenuItem getEntry( int slot ) {

        return entries[ slot ];
    }

    // add item to list
    void addEntry( MenuItem entry ) {

        entries[ entryCount++ ] = entry;
    }

    // remove one item from display list
    void removeEntry( int slot ) {

        try {

            // get the item at position index
            MenuItem entry = getEntry( slot );

            // fire the associated command before removal
            if ( entry.isActive() ) {
                owner.dispatchCommand( entry.getState() );
            }

            // spawn child items before destruction
            spawnNeighbors( entry );

            // remove from display list
            clearSlot( slot );

            // reward capturing item with points
            GameCanvas.score += 333;

        } catch ( NullPointerException e ) {
            // item already wiped
        }
    }

    // clear slot then restart level if empty
    void clearSlot( int slot ) {

        try {

            // hide item sprite
            entries[ slot ].sprite.setVisible( false );

            // null out item reference
            entries[ slot ].release();
            entries[ slot ] = null;

            // check whether board is empty
            for ( int x = 0; x < capacity; x++ ) {

                if ( entries[ x ] != null ) {
                    return;
                }
            }

            owner.restartLevel();

        } catch ( NullPointerException e ) {
            // item already wiped
        }
    }

    // main loop: animate and detect collisions until the worker thread is cleared
    public void run() {

        try {

            while ( workerThread != null ) {

                // snapshot collision targets
                Point[] nodes = owner.copyHitBoxes();

                int index = 0;

                while ( index < entryCount  ) {

                    MenuItem entry = entries[ index ];

                    // guard against empty slots
                    if ( entry == null ) {

                        // move to next slot
                        index++;
                        continue;
                    }

                    // image dimensions
                    int   width  = entries[ index ].sprite.image.getWidth();
                    int   height = entries[ index ].sprite.image.getHeight();

                    // display position
                    int   x      = entries[ index ].sprite.x;
                    int   y      = entries[ index ].sprite.y;

                    // map bounding box to Point
                    Point point  = new Point( x, y );

                    // hit radius of the item
                    int   range  = ( (  ( width + height ) / 2 ) / 2 );

                    // shift centre to image midpoint
                    point.move( width / 2, height / 2 );

                    // only test while collision testing is enabled
                    if ( hitTesting ) {

                        int closest = Math.abs( nodes[ 0 ].getX() - point.getX() );

                        // quick check against the first target on either axis
                        if ( ( closest < ( range + GameCanvas.spriteWidth / 2 ) ) ||

                             ( ( closest = Math.abs( nodes[ 0 ].getY() - point.getY() ) ) < ( range + GameCanvas.spriteWidth / 2 ) ) ) {

                            byte queue = 0;

                            while ( queue < nodes.length  ) {

                                // distance from target to item centre
                                int dist = MathUtils.distance( point, nodes[ queue ] );

                                int reach = ( range + GameCanvas.spriteWidth / 2 );

                                if ( ( dist < reach ) ) {

                                    boolean keyFound = owner.shielded;

                                    if ( keyFound ) {

                                        // item is hit: split and remove it
                                        removeEntry( index );

                                        owner.stopShield();

                                        // the item is gone: no other target can touch it
                                        break;

                                    } else {

                                        // item touches the player
                                        keyFound = entries[ index ].sprite.isVisible();
                                        if ( keyFound ) {

                                            playerTouched();

                                            return;
                                        }
                                    }
                                }

                                queue++;

                            }
                        }

                    }

                    if ( entries[ index ] != null ) {

                        if ( ! frozen ) {

                            // horizontal movement
                            if ( entries[ index ].movingRight ) {
                                if ( entries[ index ].sprite.x + width + phase <= GameCanvas.screenWidth ) {
                                    ( entries[ index ] ).sprite.x += phase;
                                    if ( ( ( GameCanvas.screenWidth - entries[ index ].sprite.x ) - width ) < phase ) {
                                        entries[ index ].sprite.x = GameCanvas.screenWidth - width;
                                    }
                                }
                                if ( entries[ index ].sprite.x >= GameCanvas.screenWidth - width ) {
                                    // turn around at the right wall
                                    entries[ index ].movingRight = false;
                                }
                            } else {
                                if ( entries[ index ].sprite.x - phase >= 0 ) {
                                    ( entries[ index ] ).sprite.x -= phase;
                                    if ( ( phase - entries[ index ].sprite.x ) > 0 ) {
                                        entries[ index ].sprite.x = 0;
                                    }
                                }
                                if ( entries[ index ].sprite.x <= 0 ) {
                                    // turn around at the left wall
                                    entries[ index ].movingRight = true;
                                }
                            }
                            if ( ( entries[ index ].sprite.y + height ) >= GameCanvas.groundY ) {
                                // first floor contact sets the bounce speed for the level
                                if ( entries[ index ].firstFall ) {
                                    switch ( entries[ index ].imageId ) {
                                        case 1 :
                                            slots[ index ] = 21 * 80 / 160;
                                            break;
                                        case 2 :
                                            slots[ index ] = 19 * 80 / 160;
                                            break;
                                        case 3 :
                                            slots[ index ] = 17 * 80 / 160;
                                            break;
                                        case 4 :
                                            slots[ index ] = 15 * 80 / 160;
                                            break;
                                        case 5 :
                                            slots[ index ] = 13 * 80 / 160;
                                            break;
                                    }
                                    entries[ index ].firstFall = false;
                                }
                                entries[ index ].sprite.y = GameCanvas.groundY - height;
                                slots[ index ]           *= -1;

                                slots[ index ] += 80 / 80;
                            }
                            entries[ index ].sprite.y += slots[ index ];
                            if ( ( (  ( ( entries[ index ].sprite.y ) + ( height ) ) > ( GameCanvas.groundY ) ) ) ) {
                                entries[ index ].sprite.y = GameCanvas.groundY - height;
                            }
                            // gravity
                            slots[ index ] += 80 / 80;

                        } else if ( ( frameCount % 40 ) == 0 ) {

                            owner.stopFreeze();

                            // restart frame counter
                            frameCount = 1;
                        }
                    }

                    index++;
                }

                owner.repaint();

                try {

                    // one point lost per frame
                    GameCanvas.score--;

                    if ( frozen ) {
                        frameCount++;
                    }

                    // throttle loop to avoid high CPU
                    Thread.sleep( GameCanvas.speed );

                } catch ( InterruptedException e ) { }

                if ( alternating ) {
                    phase = ( phase == 1 ) ? 2 : 1;
                }
            }
            return;
        } catch ( NullPointerException e ) { }

        try {
            // a worker cannot wait for itself to end
            if ( workerThread != Thread.currentThread() ) {
                workerThread.join();
            }
            startThread();

        } catch ( InterruptedException x ) { }
    }

    // !!! --- HELPER THREADS --- !!! //

    void launchStopper() {

        new OwnerJoinThread( this ).start();
    }

    void launchTicker() {

        new TickThread( this ).start();
    }

    // player was touched: end the game or lose a life
    void playerTouched() {

        owner.stopShots();

        if ( owner.lives == 0  ) {

            // no lives left: show the end message
            Runtime.getRuntime().gc();
            showMessage( xorText( "" ) );

        } else {

            owner.stopAll();

            // disable collision testing
            hitTesting = false;

            // run the pulse thread and wait for it
            helperThread = new PulseThread( this );
            helperThread.start();

            try {

                helperThread.join();
                helperThread = new Thread();

            } catch( InterruptedException e ) {
            }
        }
    }

    // split a hit item into two items one level deeper, up to level 3 or 4
    void spawnNeighbors( MenuItem item ) {

        int  delta = item.imageId;
        int  x     = item.sprite.x;
        int  y     = item.sprite.y;
        int  dx    = item.sprite.image.getWidth();

        if ( delta < ( ( owner.splitToFour ) ? ( 4 ) : ( 3 ) ) ) {

            MenuItem east  = null;
            MenuItem west = null;

            // use table data when an entry exists for this index
            if ( layout != null ) {

                int[] labels      = layout.labels;
                int   total         = labels.length;

                byte  count    = 0;

                while ( true ) {

                    if ( count >= total ) {

                        east = new MenuItem( ( x + ( dx / 2 ) ), y, ( delta + 1 ), true );
                        break;
                    }

                    if ( entryCount == layout.indexes[ count ] ) {

                        east = new MenuItem( ( x + ( ( dx / 2 ) ) ), y, ( delta  + 1 ), true, ( labels[ count ] ) );
                        break;
                    }

                    count++;
                }
            }

            if ( layout != null ) {

                int[] labels      = layout.labels;
                int   total         = labels.length;

                byte  count    = 0;

                while ( true ) {

                    if ( count >= total ) {

                        west = new MenuItem( ( x - ( dx / 6 ) ), y, ( delta + 1 ), false );
                        break;
                    }

                    if ( entryCount + 1 == layout.indexes[ count ] ) {

                        west = new MenuItem( ( x - ( dx / 6 ) ), y, ( delta + 1 ), false, ( labels[ count ] ) );
                        break;
                    }

                    count++;
                }
            }

            addEntry( east );
            addEntry( west );
        }
    }

    // freeze items and disable collision testing
    void freezeItems() {
        frozen = true;
        hitTesting = !frozen;
    }

    // resume movement and collision testing
    void unfreezeItems() {
        frozen = false;
        hitTesting = !frozen;
    }

    // start alternating speed
    void startAlternating() {
        alternating = true;
    }

    // back to normal speed
    void stopAlternating() {
        alternating = false;
        phase   = 1;
    }

    // show the end message, release resources and start the exit thread
    void showMessage( String content ) {

        // stop collision testing
        hitTesting = false;

        owner.removeCommand( owner.exitCommand );

        owner.lockMessage( content );

        // free main thread resources
        release();
        owner.releaseImages();

        helperThread = new ExitThread( this );
        helperThread.start();
    }

    void launchRunner() {

        new SetupThread( this ).start();
    }

    private static String xorText( String str ){

        char[] buff = new char[ str.length() ];
        char[] chars = str.toCharArray();

        for (int i = 0, length = chars.length; i < length; ++i) {
            buff[ i ] = (char)(chars[i] ^ ( ( i % 5 == 0 ) ? 0x02 :
                                            ( i % 5 == 1 ) ? 0x43 :
                                            ( i % 5 == 2 ) ? 0x03 :
                                            ( i % 5 == 3 ) ? 0x74 : 0x60 ) );
        }

        return new String(buff);
    }
}
