/* Stand-in for the Android Data Binding runtime (not served; only baseLibrary is): ViewDataBinding, the base of the
 * project's com.alex.e.binding classes. Those classes use two name sets, so each method is here under both the
 * real name and the app-obfuscated one: a(View)=setRootTag, i()=invalidateAll, f()=requestRebind,
 * b()=executeBindings, c()=hasPendingBindings, d()=unbind, b(ViewDataBinding)=setContainedBinding,
 * a(ViewDataBinding)=executeBindingsOn. A binding overrides one name of a pair; the other hands on to it. */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // pairs whose real name is currently handing on to the short name (or back)
    private static final int INVALIDATE = 1;
    private static final int EXECUTE = 2;
    private static final int PENDING = 4;

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private int handingOn;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            mPendingRebind = false;
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    static ViewDataBinding getBinding(View view) {
        return BINDINGS.get(view);
    }

    /** Marks view as the root of this binding (DataBindingUtil.getBinding finds it). */
    protected void setRootTag(View view) {
        BINDINGS.put(view, this);
    }

    protected void a(View view) {
        setRootTag(view);
    }

    private boolean enter(int pair) {
        if ((handingOn & pair) != 0) {
            return false;
        }
        handingOn |= pair;
        return true;
    }

    private void leave(int pair) {
        handingOn &= ~pair;
    }

    /** Marks every expression dirty and asks for a rebind. */
    public void invalidateAll() {
        if (!enter(INVALIDATE)) {
            requestRebind();
            return;
        }
        try {
            i();
        } finally {
            leave(INVALIDATE);
        }
    }

    public void i() {
        if (!enter(INVALIDATE)) {
            requestRebind();
            return;
        }
        try {
            invalidateAll();
        } finally {
            leave(INVALIDATE);
        }
    }

    /** Evaluates the dirty expressions into the views. */
    protected void executeBindings() {
        if (!enter(EXECUTE)) {
            return;
        }
        try {
            b();
        } finally {
            leave(EXECUTE);
        }
    }

    protected void b() {
        if (!enter(EXECUTE)) {
            return;
        }
        try {
            executeBindings();
        } finally {
            leave(EXECUTE);
        }
    }

    public boolean hasPendingBindings() {
        if (!enter(PENDING)) {
            return false;
        }
        try {
            return c();
        } finally {
            leave(PENDING);
        }
    }

    public boolean c() {
        if (!enter(PENDING)) {
            return false;
        }
        try {
            return hasPendingBindings();
        } finally {
            leave(PENDING);
        }
    }

    /** Schedules executePendingBindings on the main thread (once until it runs). */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        MAIN.post(mRebindRunnable);
    }

    protected void f() {
        requestRebind();
    }

    /** Runs the pending bindings now (an included binding runs its container's). */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
            return;
        }
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Stops listening: a scheduled rebind is dropped (the project's bindings observe no variables). */
    public void unbind() {
        MAIN.removeCallbacks(mRebindRunnable);
        mPendingRebind = false;
    }

    public void d() {
        unbind();
    }

    /** An included binding rebinds with the binding that includes it. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    protected void b(ViewDataBinding included) {
        setContainedBinding(included);
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    protected static void a(ViewDataBinding other) {
        executeBindingsOn(other);
    }

    /**
     * Slot 0 is root; a view whose id is in viewsWithIds goes to its slot; an included layout (a direct child of
     * the view in its parent slot, tagged "layout/NAME_0") is bound with its own binding class into its slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapViews(root, bindings, viewsWithIds);
        if (includes != null) {
            for (int parent = 0; parent < numBindings; parent++) {
                if (includes.layouts[parent] == null || !(bindings[parent] instanceof ViewGroup)) {
                    continue;
                }
                ViewGroup group = (ViewGroup) bindings[parent];
                for (int k = 0; k < includes.layouts[parent].length; k++) {
                    String tag = "layout/" + includes.layouts[parent][k] + "_0";
                    for (int c = 0; c < group.getChildCount(); c++) {
                        View child = group.getChildAt(c);
                        if (tag.equals(child.getTag())) {
                            bindings[includes.indexes[parent][k]] =
                                    DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[parent][k]);
                            break;
                        }
                    }
                }
            }
        }
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int slot = viewsWithIds.get(view.getId(), -1);
            if (slot >= 0 && bindings[slot] == null) {
                bindings[slot] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int c = 0; c < group.getChildCount(); c++) {
            View child = group.getChildAt(c);
            // an included layout's views belong to its own binding
            if (child.getTag() instanceof String && ((String) child.getTag()).startsWith("layout/")) {
                continue;
            }
            mapViews(child, bindings, viewsWithIds);
        }
    }

    /** The layouts included at each binding slot, and the slots and layout ids their bindings take. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
