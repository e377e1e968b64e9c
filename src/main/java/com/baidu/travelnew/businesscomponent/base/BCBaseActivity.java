/*
 * Every screen's view is built by initContentView: BCUIDelegate inflates the shared state layout
 * and places getContentLayoutId() into it. All show and title bar methods forward to that
 * delegate, so they need initContentView to have run. onCreate registers with EventBus when
 * registerEventBus() allows it, and onDestroy unregisters by asking again, so an override must
 * give the same answer for the screen's whole life. Each onResume looks for a shared play code on
 * the clipboard unless doNotCheckClickBoard() says not to.
 */
package com.baidu.travelnew.businesscomponent.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.event.PlayCodeActionEvent;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.corecomponent.base.CCBaseActivity;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the app's screens: the shared state layout (title bar, content, loading, empty, error)
 * through BCUIDelegate, EventBus registration, the status bar, the clipboard play code and the
 * press-back-twice exit.
 */
public abstract class BCBaseActivity extends CCBaseActivity {

    /**
     * Two back presses within this time leave a screen that asks for it.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 2000;
    /**
     * Note types of PlayCodeActionEvent, as MainActivity opens them.
     */
    private static final int NOTE_TYPE_VIDEO = 2;
    private static final int NOTE_TYPE_PLAN = 5;

    protected ImmersionBar mImmersionBar;

    private BCUIDelegate mDelegate;
    private boolean mDoubleClickReturn;
    /**
     * The time of the last back press that only showed the toast. It is 0 before any press, so the
     * first press always just warns.
     */
    private long mLastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
        setStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!doNotCheckClickBoard()) {
            checkClipBoard();
        }
    }

    @Override
    protected void onDestroy() {
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the view comes from initContentView instead.
        return 0;
    }

    @Override
    protected void initContentView() {
        mDelegate = new BCUIDelegate(this, R.layout.layout_bc_base);
        mDelegate.initContentView(getContentLayoutId());
        setContentView(mDelegate.getView());
    }

    /**
     * The layout put into the content area of the state layout.
     */
    public abstract int getContentLayoutId();

    protected boolean registerEventBus() {
        return false;
    }

    /**
     * Status bar style; screens with their own style override it.
     */
    protected void setStatus() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.common_white_FFFFFF).init();
    }

    protected boolean doNotCheckClickBoard() {
        return false;
    }

    public void setDoubleClickReturn(boolean doubleClickReturn) {
        mDoubleClickReturn = doubleClickReturn;
    }

    @Override
    public void onBackPressed() {
        if (mDoubleClickReturn) {
            long now = System.currentTimeMillis();
            // Example: presses at 10 000 and 11 500 ms exit on the second (1 500 ≤ 2 000), while
            // presses at 10 000 and 12 001 show the toast twice. A gap of exactly 2 000 exits.
            if (now - mLastBackTime > DOUBLE_CLICK_INTERVAL) {
                mLastBackTime = now;
                Toast.makeText(this, R.string.bc_double_click_exit, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onBackPressed();
    }

    public void showLoading() {
        mDelegate.showLoading();
    }

    public void showWebViewLoading() {
        mDelegate.showWebViewLoading();
    }

    public void showContent() {
        mDelegate.showContent();
    }

    public void showError() {
        mDelegate.showError();
    }

    public void setTitleBar(View titleBar) {
        mDelegate.setTitleBar(titleBar);
    }

    public View getTitleBar() {
        return mDelegate.getTitleBar();
    }

    /**
     * A play code copied from a share (BCShareDialog) opens its note or plan: the clipboard is
     * cleared and a PlayCodeActionEvent is posted. The user's own last shared code is ignored.
     */
    private void checkClipBoard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        if (TextUtils.isEmpty(text) || text.equals(BCSPUtils.getInstance().getSelfPlayCode())) {
            return;
        }
        int noteType = NOTE_TYPE_VIDEO;
        // The video format is tried first; only when it fails to match does the plan format
        // decide, which also sets the note type to 5.
        String code = matchPlayCode(text, getString(R.string.play_code));
        if (code == null) {
            noteType = NOTE_TYPE_PLAN;
            code = matchPlayCode(text, getString(R.string.play_code_plan));
        }
        // Codes shorter than two characters are rejected before the first character of the reduced
        // code is dropped.
        if (TextUtils.isEmpty(code) || code.length() < 2) {
            return;
        }
        // the code is the share source digit followed by the id
        String noteId = BCStringUtil.reductionNoteId(code).substring(1);
        // Clearing the clipboard first means the next onResume does not post the same code again.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        EventBus.getDefault().post(new PlayCodeActionEvent(noteType, noteId, PlayCodeActionEvent.PLAY_CODE));
    }

    /**
     * Returns the second argument of the play code format (title, code, link) found in text.
     */
    private static String matchPlayCode(String text, String format) {
        // The split pattern matches %s and positional %1$s-style placeholders. Limit -1 keeps a
        // trailing empty part, so a format with exactly three placeholders always gives four
        // parts.
        String[] parts = format.split("%(\\d+\\$)?s", -1);
        if (parts.length != 4) {
            return null;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                // Placeholder 2 here means the second one in the string, whatever its index. It
                // must be lowercase letters and digits, while the other two match anything lazily.
                regex.append(i == 2 ? "([0-9a-z]+)" : "(.*?)");
            }
            if (!parts[i].isEmpty()) {
                regex.append(Pattern.quote(parts[i]));
            }
        }
        // Example: the format "[%s] code %s open %s" splits into "[", "] code ", " open " and "",
        // and the text "[Trip] code a1b2 open x" then yields "a1b2". DOTALL lets a title span
        // several lines.
        Matcher matcher = Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text);
        return matcher.find() ? matcher.group(2) : null;
    }
}
