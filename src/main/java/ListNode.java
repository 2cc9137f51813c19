// linked list node for the hud renderer
class ListNode {

    // sprite stored in this node
    Sprite item;

    // next node in the list
    ListNode next;

    ListNode( Sprite item, ListNode next ) {

        this.item = item;
        this.next = next;
    }
}
