/*
 * Shows the notes posted for one point of interest in a two-column staggered list, sorted by heat
 * or by newest depending on the tab name it was created with. newInstance packs the tab name, POI
 * id and POI detail into arguments, and onCreate reads them back. useAntiSpamInterface returns
 * true, and antiSpamRequest builds its parameters through getParams, sends GetPoiNoteListRequest
 * itself, converts the result into list and calls processResponse. An empty first page shows a
 * post prompt whose dialog checks post status, login and audit state, then saves the POI as
 * location JSON in shared preferences before opening an album screen. EventBus events patch like
 * counts in place and refresh the list after a successful post.
 */
package com.baidu.travelnew.detail.poi;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.base.BCUIDelegate;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiDetailData;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiNoteListData;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiNoteListModel;
import com.baidu.travelnew.businesscomponent.gen.request.GetPoiNoteListRequest;
import com.baidu.travelnew.businesscomponent.list.BCBaseListFragment;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.user.BCUserInfoManager;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;
import com.baidu.travelnew.businesscomponent.utils.BCEntityUtil;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCPostDialog;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.discovery.channel.entity.ChannelEntity;
import com.baidu.travelnew.post.album.AlbumActivity;
import com.baidu.travelnew.post.album.PhotoAlbumActivity;
import com.baidu.travelnew.post.post.manager.PostManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目的地游记列表
 */

public class PoiNoteListFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {

	/**
	 * Type codes passed to toPostPage; the dialog's image and video buttons choose between them.
	 */
	public static final int POST_IMAGE = 5; // 发布图文
	public static final int POST_VIDEO = 6; // 发布短视频

	/**
	 * Compared with the status of image and video cards in onItemClick; either value shows a toast
	 * instead of opening the detail page.
	 */
	public static final int CHECK_STATE_CHECK_PENDING = 1; // 审核中
	public static final int CHECK_STATE_DELETE = 2; // 被删除
	/**
	 * Used both as the argument key and as the request parameter key that getParams puts into the
	 * map.
	 */
	public static final String POI_ID = "poiid";
	public static final String POI_DETAIL = "poi_detail";
	public static final String POI_DETAIL_JSON = "poi_detail_json";
	/**
	 * The value stored under this key is parsed with Integer.valueOf in antiSpamRequest, so the
	 * sort values must be numeric strings.
	 */
	public static final String POI_NOTE_SORT = "sort";
	public static final String POI_NOTE_LIST_SORT_HOT = "0"; // 类型，0:热度排序
	public static final String POI_NOTE_LIST_SORT_NEWEST = "1"; // 类型，1:最新发布
	/**
	 * mTabName must equal one of these two exactly, because getParams only puts a sort value for
	 * them and antiSpamRequest parses that value.
	 */
	public static final String POI_NOTE_HOT_TRAVEL = "热门游记";
	public static final String POI_NOTE_NEWSEST = "最新";

	private static final String TAB_NAME = "tab_name";

	/**
	 * Page size, sent as the RN parameter and parsed back from the map when the request is built.
	 */
	private int mRn = 20;

	private String mPoiId;
	private String mTabName;
	private BCNoPaddingTextView mPostBtn;
	/**
	 * Last status received from PostStatusEvent; showPostDialog refuses to open while it equals
	 * the in-process status.
	 */
	private int mPostStatus;
	private GetPoiDetailData mPoiDetailData;
	/**
	 * Set once a default-state response arrives, whether it succeeded or failed, so a later post
	 * success can refresh even while the tab is not visible.
	 */
	private boolean mIsLoaded;

	public static PoiNoteListFragment newInstance(String tabName, String poiId, GetPoiDetailData poiDetailData) {
		Bundle args = new Bundle();
		PoiNoteListFragment fragment = new PoiNoteListFragment();
		args.putString(TAB_NAME, tabName);
		args.putString(POI_ID, poiId);
		args.putParcelable(POI_DETAIL, poiDetailData);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments all three fields stay null, and getParams would then switch on a null
		// tab name.
		if (getArguments() != null) {
			mTabName = getArguments().getString(TAB_NAME);
			mPoiId = getArguments().getString(POI_ID);
			mPoiDetailData = getArguments().getParcelable(POI_DETAIL);
		}
	}

	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);
		// The post button of the empty view that showPost displays.
		mPostBtn = mDelegate.getmEmptyPost();
		mPostBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears these two shared-preference entries before the post flow starts.
				BCSPUtils.getInstance().remove("fun_name");
				BCSPUtils.getInstance().remove("fid");
				showPostDialog();
			}
		});
		setRecyclerviewPading();
	}

	@Override
	protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
		// getEntity supplies a ChannelEntity, so the cast relies on the response carrying that
		// type.
		ChannelEntity channelEntity = (ChannelEntity)response.getEntity();
		return channelEntity.recyclerEntityList;
	}

	@Override
	protected void processLoadMore() {
	}

	@Override
	protected void processDefault() {
	}

	@Override
	protected void processPullToRefresh() {
	}

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		// Two columns laid out vertically.
		return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
	}

	@Override
	protected void processError() {
		showError();
	}

	@Override
	protected void processNoLists() {
		// An empty first load or pull-down shows the post prompt; an empty pull-up only changes
		// the loading-more state and closes the loading footer.
		switch (mState) {
		case PULL_DEFAULT:
		case PULL_DOWN:
			showPost();
			break;
		case PULL_UP:
			mRefreshLayout.setLoadingMore(true);
			mRecyclerView.closeLoading();
			break;
		}
	}

	private void showPost() {
		showEmpty(BCUIDelegate.TO_POST,
				getString(R.string.poi_note_list_no_place_to_post));
	}

	@Override
	protected void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
		// Cards of other types are ignored; pending or deleted notes only show a toast.
		if (entity.getCardType() == BCCardType.COMMON_IMAGE_CARD) {
			BCCommonImageEntity imageEntity = (BCCommonImageEntity)entity;
			if (CHECK_STATE_CHECK_PENDING == imageEntity.status) {
				BCToast.showCenterToast(getString(R.string.post_check_pending));
			} else if (CHECK_STATE_DELETE == imageEntity.status) {
				BCToast.showCenterToast(getString(R.string.post_check_delete));
			} else {
				ImageDetailActivity.startActivity(getContext(), ((BCCommonImageEntity)entity).noteId);
			}
		} else if (entity.getCardType() == BCCardType.COMMON_VIDEO_CARD) {
			BCCommonVideoEntity videoEntity = (BCCommonVideoEntity)entity;
			if (CHECK_STATE_CHECK_PENDING == videoEntity.status) {
				BCToast.showCenterToast(getString(R.string.post_check_pending));
			} else if (CHECK_STATE_DELETE == videoEntity.status) {
				BCToast.showCenterToast(getString(R.string.post_check_delete));
			} else {
				VideoDetailActivity.startActivity(getContext(), ((BCCommonVideoEntity)entity).noteId);
			}
		}
	}

	@Override
	protected Map<String, String> getParams(Map<String, String> map) {
		// Only PULL_DEFAULT fills the map; other states return it as it was, so later calls reuse
		// the values from the first load because the same mParams map is passed in.
		switch (mState) {
		case PULL_DEFAULT:
			switch (mTabName) {
			case POI_NOTE_HOT_TRAVEL:
				map.put(POI_NOTE_SORT, POI_NOTE_LIST_SORT_HOT);
				break;
			case POI_NOTE_NEWSEST:
				map.put(POI_NOTE_SORT, POI_NOTE_LIST_SORT_NEWEST);
				break;
			}
			// PN and RN are keys from the base list fragment.
			map.put(PN, String.valueOf(mPn));
			map.put(RN, String.valueOf(mRn));
			map.put(POI_ID, mPoiId);
			break;
		}
		return map;
	}

	@Override
	protected String getUrl() {
		// The request is built in antiSpamRequest from GetPoiNoteListRequest, not from a URL.
		return null;
	}

	@Override
	protected boolean isSupportRefresh() {
		// Because this is false, the failure path never re-enables the refresh layout.
		return false;
	}

	@Override
	protected BCBaseEntity getEntity() {
		ChannelEntity entity = new ChannelEntity();
		// The tab name is also passed to convertFeedData when results arrive.
		entity.listType = mTabName;
		return entity;
	}

	@Override
	protected boolean antiSpamRequest(final int state) {
		// mIsRequest blocks overlapping requests; both callback branches clear it again.
		if (mIsRequest) {
			return false;
		} else {
			mIsRequest = true;
		}
		this.mState = state;
		// An empty string is sent when no location is known.
		BCLocationEntity bcLocationEntity = BCLocationManager.instance().getLocationEntity();
		String location = null;
		if (bcLocationEntity != null) {
			location = bcLocationEntity.toJson();
		} else {
			location = "";
		}
		Map<String, String> params = getParams(this.mParams);

		// Sort and page size come from the parameter map, while the page number is read from mPn
		// directly; for example the hot tab at mPn 0 sends sort 0, page 0 and 20 items.
		GetPoiNoteListRequest request = new GetPoiNoteListRequest(mPoiId, 0L,
				Integer.valueOf(params.get(POI_NOTE_SORT)),
				mPn,
				Integer.valueOf(params.get(RN)),
				location);
		request.sendAsync(new NetResponse.Listener<GetPoiNoteListModel>() {
			@Override
			public void onResponse(NetResponse<GetPoiNoteListModel> netResponse) {
				if (netResponse.isSuccess() && netResponse.result != null) {
					GetPoiNoteListData data = netResponse.result.data;
					// The converted items are stored in list before processResponse is called with
					// a null response.
					list = BCEntityUtil.convertFeedData(data.list, mTabName);
					processResponse(null);
					mIsRequest = false;
				} else {
					BCToast.showCenterToast(BCBaseApplication.instance().getResString(R.string.bc_toast_net_work_error_hint));
					// On failure, default and pull-down loads reset mPn to 0, while pull-up keeps
					// the current page so the next attempt loads it again.
					switch (mState) {
					case PULL_DEFAULT:
						setRefreshing(false);
						mPn = 0;
						break;
					case PULL_DOWN:
						setRefreshing(false);
						mRecyclerView.setEnabled(true);
						mPn = 0;
						break;
					case PULL_UP:
						// 加载出错不增加页码，用于下次加载。
						break;
					}
					// With nothing shown yet the error view replaces the list; otherwise only the
					// loading indicators stop and the existing items stay.
					if (mRecyclerView.getData() == null || mRecyclerView.getData().size() == 0) {
						mRefreshLayout.setLoadingMore(false);
						mRecyclerView.closeLoading();
						processError();
					} else {
						mRefreshLayout.setLoadingMore(false);
						mRecyclerView.closeLoading();
					}
					if (isSupportRefresh()) {
						mRefreshLayout.setEnabled(true);
					}
					mIsRequest = false;
				}
				// Runs for success and failure alike, so mIsLoaded marks that a first load has
				// finished.
				if (mState == PULL_DEFAULT) {
					mIsLoaded = true;
				}
			}
		});
		// This runs right after sendAsync, before the response, so the spinner shows for default
		// and pull-down loads but not for pull-up.
		if (this.mState != PULL_UP) {
			setRefreshing(true);
		}
		return true;
	}

	@Override
	protected boolean useAntiSpamInterface() {
		return true;
	}

	@Override
	protected boolean isLazyLoad() {
		return true;
	}

	@Override
	protected boolean registerEventBus() {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LikeChangedEvent event) {
		// Events without a note id are dropped.
		if (!TextUtils.isEmpty(event.getNoteId())) {
			refreshLikeChangedItem(event.getNoteId(), event.isLike());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PostStatusEvent event) {
		// Events are ignored while PostManager is still processing; only a success status triggers
		// refresh, and only if the tab is visible or already loaded.
		boolean isInProcessing = PostManager.instance().isInProcessing();
		if (!isInProcessing) {
			mPostStatus = event.status;
			switch (event.status) {
			case PostStatusEvent.POST_STATUS_SUCCEDD:
				if (getUserVisibleHint() || mIsLoaded) {
					refresh();
				}
				break;
			}
		}
	}

	/**
	 * 刷新点赞列表
	 */
	protected void refreshLikeChangedItem(String noteId, boolean isLike) {
		if (mRecyclerView == null) {
			return;
		}
		if (TextUtils.isEmpty(noteId)) {
			return;
		}
		List<BCBaseRecyclerEntity> data = mRecyclerView.getData();
		if (data == null || data.size() == 0) {
			return;

		}
		// Only the first card with a matching note id is changed; the break stops the scan there.
		// For example likeNum 5 with isLike true becomes 6, and that position is redrawn.
		for (BCBaseRecyclerEntity item : data) {
			if (BCCardType.COMMON_IMAGE_CARD == item.getCardType()) {
				BCCommonImageEntity entity = (BCCommonImageEntity)item;
				if (noteId.equals(entity.noteId)) {
					entity.isLike = isLike;
					entity.likeNum = entity.likeNum + (isLike ? 1 : -1);
					int position = data.indexOf(item);
					if (position >= 0) {
						mRecyclerView.getAdapter().notifyItemChanged(position);
					}
					break;
				}
			} else if (BCCardType.COMMON_VIDEO_CARD == item.getCardType()) {
				BCCommonVideoEntity entity = (BCCommonVideoEntity)item;
				if (noteId.equals(entity.noteId)) {
					entity.isLike = isLike;
					entity.likeNum = entity.likeNum + (isLike ? 1 : -1);
					int position = data.indexOf(item);
					if (position >= 0) {
						mRecyclerView.getAdapter().notifyItemChanged(position);
					}
					break;
				}
			}
		}
	}

	private void showPostDialog() {
		// Checks run in order: a post in progress shows a toast, a logged-out user is sent to
		// login, and only then is the dialog created.
		if (mPostStatus == PostStatusEvent.POST_STATUS_IN_PROCESS) {
			BCToast.showCenterToast(BCUtils.getApp().getString(R.string.post_toast_in_process));
		} else if (!LoginManager.instance().isLogin()) {
			LoginManager.instance().login(getBaseActivity());
		} else {
			final BCPostDialog postDialog = BCPostDialog.newInstance();
			FragmentManager fm = getFragmentManager();
			// The dialog and its click listener are set up only when a fragment manager is
			// available.
			if (fm != null) {
				postDialog.show(fm, BCPostDialog.class.getSimpleName());
				postDialog.setOnClickListener(new BCPostDialog.IOnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_post_apply_for:
							Statistics.onPostApplyForBtnClick();
							BCUserInfoEntity bcUserInfoEntity = BCUserInfoManager.instance().getUserInfo();
							if (bcUserInfoEntity == null) {
								BCToast.showCenterToast(getString(R.string.bc_post_no_info));
							} else if (bcUserInfoEntity.isAuditing) {
								postDialog.showPostPage();
							} else {
								BCToast.showCenterToast(BCUtils.getApp().getString(R.string.post_content_is_under_review));
							}
							break;
						case R.id.dialog_post_image:
							toPostPage(POST_IMAGE);
							postDialog.dismiss();
							break;
						case R.id.dialog_post_video:
							toPostPage(POST_VIDEO);
							postDialog.dismiss();
							break;
						case R.id.dialog_post_cancel:
							postDialog.dismiss();
							break;
						default:
							postDialog.dismiss();
							break;
						}
					}
				});
			}
		}

	}

	private void toPostPage(int type) {
		// The POI is saved before the album opens, so the preference already holds it when the
		// next screen starts.
		savePoiDetail();
		if (type == POST_VIDEO) {
			AlbumActivity.startActivity(getBaseActivity());
		} else if (type == POST_IMAGE) {
			PhotoAlbumActivity.startActivity(getBaseActivity());
		}
	}

	private void savePoiDetail() {
		// If mPoiDetailData is null the entity keeps its default fields and is still written,
		// replacing any earlier value.
		BCLocationEntity location = new BCLocationEntity();

		// 在原来的数据结构中有地理定位的信息，所以这里需要赋值给定位
		if (mPoiDetailData != null) {
			location.city = mPoiDetailData.city_cnname;
			location.poiName = mPoiDetailData.poi_cnname;
			location.uid = mPoiDetailData.source_poi_id;
			location.poi_id = mPoiDetailData.poi_id;
			// ext and its location are null-checked separately, so district can be set while
			// latitude and longitude stay at their defaults.
			if (mPoiDetailData.ext != null) {
				location.district = mPoiDetailData.ext.area;
				if (mPoiDetailData.ext.location != null) {
					location.latitude = mPoiDetailData.ext.location.lat;
					location.longitude = mPoiDetailData.ext.location.lng;
				}
			}
		}
		// Stored under POI_DETAIL_JSON as the entity's JSON form.
		BCSPUtils.getInstance().put(POI_DETAIL_JSON, location.toJson());
	}
}
