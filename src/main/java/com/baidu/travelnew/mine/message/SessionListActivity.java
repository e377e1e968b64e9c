/*
 * The msg_type extra chooses between two screens in one activity. With 0 it shows the message
 * centre: a header card, then the first page of sessions fetched once from the session-list
 * endpoint. With any other value it only hosts an InteractListFragment for that type. The unread
 * dots of the header's three entries are flags in a preference store under MessageConfig keys.
 * Opening the centre marks the Mine entry read, and tapping an entry marks that entry's key read
 * before this activity starts again. onResume re-reads the flags to redraw the header, and tapping
 * a session clears its dot and opens the matching list.
 */
package com.baidu.travelnew.mine.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragmentActivity;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseCard;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerAdapter;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonSessionCard;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonHeaderEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonSessionEntity;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.mine.message.interactlist.InteractListFragment;
import com.baidu.travelnew.mine.message.messagelist.MessageListActivity;
import com.baidu.travelnew.mine.message.pushlist.PushMessageListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 * The header card leads to the fans, likes and comments lists, which this screen hosts itself
 * (started again with their msg_type); the sessions lead to the system notices (msg_type 1) and
 * to the private messages of one user (msg_type 5).
 */
public class SessionListActivity extends BCBaseFragmentActivity {

    /**
     * Intent extra key. The private startActivity writes it and getContentLayoutId reads it, with
     * 0 as the default when it is absent.
     */
    public static final String MSG_TYPE = "msg_type";

    /**
     * Page size sent as "rn". request always asks for page "0" and nothing loads further pages, so
     * only this first page of sessions is shown.
     */
    private int mRn = 20;

    // 0 = the message centre, 2/3/4 = one interaction list
    private int mMsgType;
    private BCCommonRecyclerView mRecyclerView;
    private BCCommonHeaderEntity mHeaderEntity;
    private BCSPUtils mSpUtils;

    /**
     * The public entry always opens the message centre (type 0). The interaction lists are reached
     * only through the private overload, called from the header card.
     */
    public static void startActivity(Context context) {
        startActivity(context, 0);
    }

    private static void startActivity(Context context, int msgType) {
        Intent intent = new Intent(context, SessionListActivity.class);
        intent.putExtra(MSG_TYPE, msgType);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        // mMsgType is set here, and initViews and initData both branch on it, so they depend on
        // this method having run before them.
        mMsgType = getIntent().getIntExtra(MSG_TYPE, 0);
        // Any non-zero type selects activity_message, whose message_fragment container (see
        // getFragmentContainerViewId) receives the InteractListFragment.
        return mMsgType == 0 ? R.layout.activity_session_list : R.layout.activity_message;
    }

    @Override
    protected int getFragmentContainerViewId() {
        return R.id.message_fragment;
    }

    @Override
    protected void initViews() {
        // On an interaction list no title bar, recycler or header is built, and mRecyclerView
        // stays null. initData returns early for the same case.
        if (mMsgType != 0) {
            addFragment(InteractListFragment.newInstance(mMsgType));
            return;
        }
        View titleBarView = LayoutInflater.from(this).inflate(R.layout.layout_title_bar, (ViewGroup) getTitleBar(), false);
        titleBarView.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) titleBarView.findViewById(R.id.title_bar_title)).setText(R.string.message_title);
        setTitleBar(titleBarView);

        mRecyclerView = (BCCommonRecyclerView) findViewById(R.id.session_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<BCBaseCard> cards = new ArrayList<>();
        cards.add(new BCCommonSessionCard());
        mRecyclerView.setSupportCardList(cards);
        // Row taps act only on session entities. Taps on the header's three entries arrive through
        // the child-click listener below, which is bound to those view ids.
        mRecyclerView.getAdapter().setOnItemClickListener(new BCCommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BCBaseRecyclerEntity entity, View itemView, int position) {
                if (entity instanceof BCCommonSessionEntity) {
                    openSession((BCCommonSessionEntity) entity, position);
                }
            }
        });
        mRecyclerView.getAdapter().setOnItemChildClickListener(new BCCommonRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BCBaseRecyclerEntity entity, View itemView, int position) {
                // The tapped view's id decides which list opens. Only the three ids in the array
                // passed below are bound, and any other id does nothing.
                switch (itemView.getId()) {
                    case R.id.message_fans_rl:
                        openInteract(MessageConfig.MESSAGE_FANS_CLICK, MessageConfig.MESSAGE_MSG_TYPE_FANS);
                        break;
                    case R.id.message_like_rl:
                        openInteract(MessageConfig.MESSAGE_LIKE_CLICK, MessageConfig.MESSAGE_MSG_TYPE_LIKE);
                        break;
                    case R.id.message_comment_rl:
                        openInteract(MessageConfig.MESSAGE_COMMENT_CLICK, MessageConfig.MESSAGE_MSG_TYPE_COMMENT);
                        break;
                    default:
                        break;
                }
            }
        }, new int[]{R.id.message_fans_rl, R.id.message_like_rl, R.id.message_comment_rl});
    }

    @Override
    protected void initData() {
        if (mMsgType != 0) {
            return;
        }
        // The store, like mHeaderEntity, is set only in message-centre mode. onResume's null check
        // on mHeaderEntity therefore also keeps interaction-list mode away from a null mSpUtils.
        mSpUtils = BCSPUtils.getInstance(MessageConfig.MESSAGE);
        // Entering the centre marks the Mine tab's message entry as read.
        mSpUtils.put(MessageConfig.MESSAGE_MINE_CLICK, MessageConfig.MESSAGE_READ);
        mHeaderEntity = new BCCommonHeaderEntity();
        // The flags are read before the header is added, so the header's first draw already shows
        // the right dots.
        readHeaderDots();
        mRecyclerView.addHeader(mHeaderEntity);
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHeaderEntity != null) {
            // a push may have come in while another screen was on top
            readHeaderDots();
            // Position 0 is the header, because it is kept at the front of the list.
            mRecyclerView.getAdapter().notifyItemChanged(0);
        }
    }

    @Override
    protected void release() {
    }

    /**
     * A missing flag counts as read (1), as the Mine tab's message icon reads it.
     */
    private void readHeaderDots() {
        // All three flags are re-read on every call, so a flag cleared by openInteract shows up on
        // the next onResume.
        mHeaderEntity.fansClick = mSpUtils.getInt(MessageConfig.MESSAGE_FANS_CLICK, MessageConfig.MESSAGE_READ);
        mHeaderEntity.likeClick = mSpUtils.getInt(MessageConfig.MESSAGE_LIKE_CLICK, MessageConfig.MESSAGE_READ);
        mHeaderEntity.commentClick = mSpUtils.getInt(MessageConfig.MESSAGE_COMMENT_CLICK, MessageConfig.MESSAGE_READ);
    }

    private void openInteract(String clickKey, int msgType) {
        // The flag is written before the new screen starts. When the user comes back, onResume
        // reads it as read and the dot is gone.
        mSpUtils.put(clickKey, MessageConfig.MESSAGE_READ);
        startActivity(this, msgType);
    }

    private void openSession(BCCommonSessionEntity entity, int position) {
        // Only the in-memory entity is marked read, and only its row is redrawn. Nothing is stored
        // or sent from here.
        if (entity.click != MessageConfig.MESSAGE_READ) {
            entity.click = MessageConfig.MESSAGE_READ;
            mRecyclerView.getAdapter().notifyItemChanged(position);
        }
        // A session of any other msgType is redrawn but opens nothing.
        if (entity.msgType == MessageConfig.MESSAGE_MSG_TYPE_OFFICIAL) {
            PushMessageListActivity.startActivity(this);
        } else if (entity.msgType == MessageConfig.MESSAGE_MSG_TYPE_USER) {
            // Private messages are opened with the other user's name and session uid.
            MessageListActivity.startActivity(this, entity.uName, entity.sessUid);
        }
    }

    private void request() {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.SESSION_LIST);
        Map<String, String> params = new HashMap<>();
        params.put("pn", "0");
        params.put("rn", String.valueOf(mRn));
        request.setParams(params);
        showLoading();
        // The parser entity below fills this list, and onReponse hands it to resetData. Parsing
        // must therefore finish before onReponse runs. A new list per request keeps earlier
        // results out.
        final List<BCBaseRecyclerEntity> sessions = new ArrayList<>();
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                // the header stays first: resetData puts it back in front
                mRecyclerView.resetData(sessions);
                showContent();
            }

            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
                // On failure nothing is added to the list; only the error state is shown.
                showError();
            }
        }, new BCBaseEntity() {
            @Override
            public void parseData(JSONObject data) throws JSONException {
                JSONArray list = data.optJSONArray("list");
                // A missing "list" gives an empty session list, which resetData still receives,
                // leaving only the header on screen.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject sessionObj = list.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (sessionObj != null) {
                        BCCommonSessionEntity entity = new BCCommonSessionEntity();
                        entity.parse(sessionObj);
                        sessions.add(entity);
                    }
                }
            }
        });
    }
}
