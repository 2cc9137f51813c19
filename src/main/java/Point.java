/**
 * Mutable integer point; move shifts it in place rather than returning a new one.
 */
class Point {
    int x, y;
    Point() { x = 0; y = 0; }
    Point(int x, int y) { this.x = x; this.y = y; }
    Point(Point p) { this.x = p.x; this.y = p.y; }
    int getX() { return x; }
    int getY() { return y; }
    void move(int dx, int dy) { x += dx; y += dy; }
}
