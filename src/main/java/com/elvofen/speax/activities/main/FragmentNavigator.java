package com.elvofen.speax.activities.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.main.PopWindowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's page stack: a root fragment and the pages shown over it, each on its own back
 * stack entry (named by its tag) so a pop restores the page below. Every change runs at once, so
 * the stack always matches the fragment manager.
 */
public class FragmentNavigator implements FragmentManager.OnBackStackChangedListener {

    private static final String ROOT_TAG = "root_fragment";

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * stack[0] is the root. stack[i] for i > 0 is the page of back stack entry i - 1.
     */
    private final List<BaseFragment> stack = new ArrayList<>();

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        fragmentManager.addOnBackStackChangedListener(this);
    }

    /**
     * Adds the root page, or after a restart takes back the pages the fragment manager restored.
     */
    public void setRoot(BaseFragment root) {
        Fragment restored = fragmentManager.findFragmentByTag(ROOT_TAG);
        if (restored instanceof BaseFragment) {
            stack.add((BaseFragment) restored);
            // Entries are named by their page tags (see show), so each name finds its page again,
            // in the same order.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                stack.add((BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i).getName()));
            }
            return;
        }
        stack.add(root);
        // The root is not put on the back stack, so it is never popped and the back stack holds
        // only the pages over it.
        fragmentManager.beginTransaction().add(containerId, root, ROOT_TAG).commitAllowingStateLoss();
        // Runs at once, so getTop and findFragmentByTag see the root before the next call.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Shows page over the stack; from (when given) is hidden while page is on top. Pop-up pages
     * keep their own scale-in animation, other pages slide in when animate is set.
     */
    public void show(BaseFragment from, BaseFragment page, boolean animate, String tag) {
        if (tag == null) {
            // The default tag is unique per page object (for example "UserFragment@1a2b3c"), so
            // two pages of one class get separate entries.
            tag = page.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(page));
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate && !(page instanceof PopWindowFragment)) {
            transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        }
        transaction.add(containerId, page, tag);
        if (from != null && from.isAdded()) {
            transaction.hide(from);
        }
        transaction.addToBackStack(tag);
        stack.add(page);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public boolean contains(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment != null && stack.contains(fragment);
    }

    /**
     * Removes the top page without asking it first (no handleBackPress); the root stays.
     */
    public void popBack() {
        // With only the root left there is no back stack entry to pop.
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            // The stack is shortened first, so the listener's trim finds nothing more to remove.
            fragmentManager.popBackStackImmediate();
        }
    }

    public BaseFragment getTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public int size() {
        return stack.size();
    }

    /**
     * Pops made straight on the fragment manager (popBackStack) leave the stack here too.
     */
    @Override
    public void onBackStackChanged() {
        // Keeps the stack size equal to entries + 1 after pops made by the fragment manager
        // itself.
        while (stack.size() > fragmentManager.getBackStackEntryCount() + 1) {
            stack.remove(stack.size() - 1);
        }
    }
}
