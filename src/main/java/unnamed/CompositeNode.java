/*
 * Keeps an ordered list of child bp objects and passes calls on this node down to them. a()
 * empties the list, b(x, y) and z() give each child the values of r()/s() or n()/o(), and
 * a(SolverCache) gives every child the same cache. getRootLeaf walks upward and layoutRecursively
 * walks downward.
 */
package unnamed;

import java.util.ArrayList;

public class CompositeNode extends bp {

    protected ArrayList<bp> children = new ArrayList<bp>();

    @Override
    public void a() {
        children.clear();
        super.a();
    }

    /**
     * The value from widget.c() must be a CompositeNode, or the cast throws. Its removeChild
     * passes null to widget.a, so widget.a(this) has to run after that call. If c() yields this
     * same node, remove drops the earlier copy, and the widget ends up in the list once, at the
     * end.
     */
    public void addChild(bp widget) {
        children.add(widget);
        bp parent = widget.c();
        if (parent != null) {
            CompositeNode composite = (CompositeNode) parent;
            composite.removeChild(widget);
        }
        widget.a(this);
    }

    public void removeChild(bp widget) {
        children.remove(widget);
        widget.a((bp) null);
    }

    /**
     * Follows c() upward and keeps the last LeafNode it sees, so the topmost one wins. With none
     * above, a LeafNode returns itself and any other node returns null.
     */
    public LeafNode getRootLeaf() {
        bp parent = c();
        LeafNode result = null;
        if (this instanceof LeafNode) {
            result = (LeafNode) this;
        }
        while (parent != null) {
            bp p = parent.c();
            if (parent instanceof LeafNode) {
                result = (LeafNode) parent;
            }
            parent = p;
        }
        return result;
    }

    @Override
    public void b(int x, int y) {
        super.b(x, y);
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            bp child = children.get(i);
            child.b(r(), s());
        }
    }

    @Override
    public void z() {
        super.z();
        if (children == null) {
            return;
        }
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            bp child = children.get(i);
            child.b(n(), o());
            if (!(child instanceof LeafNode)) {
                child.z();
            }
        }
    }

    /**
     * Each CompositeNode child gets its own full pass here, in addition to the z() call that z()
     * already makes on children that are not LeafNode.
     */
    public void layoutRecursively() {
        z();
        if (children == null) {
            return;
        }
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            bp child = children.get(i);
            if (child instanceof CompositeNode) {
                CompositeNode composite = (CompositeNode) child;
                composite.layoutRecursively();
            }
        }
    }

    // Passes the cache on to this node and all of its children.
    @Override
    public void a(SolverCache cache) {
        super.a(cache);
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            bp child = children.get(i);
            child.a(cache);
        }
    }

    public void clearChildren() {
        children.clear();
    }
}
