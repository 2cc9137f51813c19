// integer square, square root and distance helpers
final class MathUtils {

    static int square( int x ) {

        return x * x;
    }

    /**
     * Finds the floor root by counting up: for 10, i stops at 3 since 16 exceeds 10; negatives
     * give 0, and values of 1000000 or more give 1000.
     */
    static int intSqrt( int value ) {

        for ( short i = 0; i <= 999; i++ ) {

            if ( square( i + 1 ) > value ) {

                return i;
            }
        }
        return 1000;
    }

    static int distance( Point a, Point b ) {

        return intSqrt( square( a.x - b.x ) + square( a.y - b.y ) );
    }
}
