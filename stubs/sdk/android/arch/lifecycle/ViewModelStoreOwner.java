// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served): the members that support library 28 calls.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
