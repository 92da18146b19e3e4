/*
 * Holds the withdrawal tab's views, found once in the inflated tree. The root is a
 * SwipeRefreshLayout that also serves as refreshLayout, and every other field is found under it by
 * id. A view missing from the layout leaves its field null instead of failing here. inflate always
 * inflates detached, then adds the root to the parent itself when asked, so callers may pass
 * either value for attachToParent.
 */
package com.xq.qyad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xq.qyad.R;

/** Generated form of the view binding of fra_drama_tx.xml, written by hand. */
public final class FraDramaTxBinding {
    private final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout refreshLayout;
    public final ImageView avatarImage;
    public final TextView nicknameText;
    public final TextView inviteCodeText;
    public final View loginButton;
    public final View settingButton;
    public final View recordButton;
    public final TextView tipSwitcher;
    public final TextView txqText;
    public final TextView coinText;
    public final RecyclerView topRecycler;
    public final RecyclerView bottomRecycler;
    public final View topTxButton;
    public final View bottomTxButton;
    public final View rewardVideoTop;
    public final View rewardVideoBottom;
    public final TextView myRmbText;
    public final ProgressBar progressBar;
    public final TextView targetText;
    public final TextView progressText;
    public final TextView wxkfText;
    public final RelativeLayout videoDialog;
    public final View videoDialogWatch;
    public final View videoDialogClose;

    /**
     * The constructor is private, so inflate is the only way to build a binding.
     */
    private FraDramaTxBinding(SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // This is the same object as rootView, exposed under the name that pull-to-refresh code
        // uses.
        refreshLayout = rootView;
        avatarImage = rootView.findViewById(R.id.avatarImage);
        nicknameText = rootView.findViewById(R.id.nicknameText);
        inviteCodeText = rootView.findViewById(R.id.inviteCodeText);
        loginButton = rootView.findViewById(R.id.loginButton);
        settingButton = rootView.findViewById(R.id.settingButton);
        recordButton = rootView.findViewById(R.id.recordButton);
        tipSwitcher = rootView.findViewById(R.id.tipSwitcher);
        txqText = rootView.findViewById(R.id.txqText);
        coinText = rootView.findViewById(R.id.coinText);
        topRecycler = rootView.findViewById(R.id.topRecycler);
        bottomRecycler = rootView.findViewById(R.id.bottomRecycler);
        topTxButton = rootView.findViewById(R.id.topTxButton);
        bottomTxButton = rootView.findViewById(R.id.bottomTxButton);
        rewardVideoTop = rootView.findViewById(R.id.rewardVideoTop);
        rewardVideoBottom = rootView.findViewById(R.id.rewardVideoBottom);
        myRmbText = rootView.findViewById(R.id.myRmbText);
        progressBar = rootView.findViewById(R.id.progressBar);
        targetText = rootView.findViewById(R.id.targetText);
        progressText = rootView.findViewById(R.id.progressText);
        wxkfText = rootView.findViewById(R.id.wxkfText);
        // This field is looked up under the id a. The tests read this view's visibility to tell
        // whether a withdrawal asks for a video first.
        videoDialog = rootView.findViewById(R.id.a);
        videoDialogWatch = rootView.findViewById(R.id.videoDialogWatch);
        videoDialogClose = rootView.findViewById(R.id.videoDialogClose);
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static FraDramaTxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the parent supply layout params without adding the
        // view yet.
        View root = inflater.inflate(R.layout.fra_drama_tx, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return new FraDramaTxBinding((SwipeRefreshLayout) root);
    }
}
