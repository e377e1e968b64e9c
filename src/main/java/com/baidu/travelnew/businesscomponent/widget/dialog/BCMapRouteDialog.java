/*
 * Bottom sheet that offers route navigation to a fixed latitude, longitude and destination name,
 * through whichever supported map apps are installed. builder inflates the layout, wires every row
 * to this object's onClick and uses BCMapUtils.getInstalledMapsName to choose which rows to show.
 * show and the private dismiss are null-guarded, so calling them before builder does nothing. A
 * click on a map row hands the stored coordinates to the matching BCMapUtils route method, and the
 * no-map row opens a download page.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.utils.BCMapUtils;

import java.util.List;

/**
 * 地图导航
 */

public class BCMapRouteDialog implements View.OnClickListener {

    /**
     * Names compared with the entries from BCMapUtils.getInstalledMapsName; a row only appears
     * when its name matches one of those strings exactly.
     */
    private static final String MAP_BAIDU = "百度地图";
    private static final String MAP_GAODE = "高德地图";
    private static final String MAP_TENCENT = "腾讯地图";

    private Context mContext;
    private Dialog mDialog;
    private double mLat;
    private double mlon;
    private String mToName;

    private LinearLayout mLLBaidu;
    private LinearLayout mLLGaode;
    private LinearLayout mLLTencent;
    private LinearLayout mLLNomap;
    private LinearLayout mLLCancel;

    public BCMapRouteDialog(Context context, double lat, double lon, String toName) {
        mContext = context;
        mLat = lat;
        mlon = lon;
        mToName = toName;
    }


    @Override
    public void onClick(View view) {
        // Every click ends in dismissal. The cancel row has no branch of its own, so it only
        // dismisses.
        int id = view.getId();
        if(id == R.id.dialog_route_baidu) {
            BCMapUtils.toBaiduMapRoute(mLat, mlon, mToName);
        } else if(id == R.id.dialog_route_gaode) {
            BCMapUtils.toGaoDeRoute(mLat, mlon, mToName);
        } else if(id == R.id.dialog_route_tencent) {
            BCMapUtils.toTencentRoute(mLat, mlon, mToName);
        }else if(id == R.id.dialog_route_no_map) {
            toDownloadMap();
        }
        disMiss();
    }


    public BCMapRouteDialog builder() {
        // 获取Dialog布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_bc_dialog_map_reoute, null);

        mLLBaidu = view.findViewById(R.id.dialog_route_baidu);
        mLLGaode = view.findViewById(R.id.dialog_route_gaode);
        mLLTencent = view.findViewById(R.id.dialog_route_tencent);
        mLLNomap = view.findViewById(R.id.dialog_route_no_map);
        mLLCancel = view.findViewById(R.id.dialog_route_cancel);

        mLLBaidu.setOnClickListener(this);
        mLLGaode.setOnClickListener(this);
        mLLTencent.setOnClickListener(this);
        mLLNomap.setOnClickListener(this);
        mLLCancel.setOnClickListener(this);

        // Runs before the Dialog exists; it only touches the row views, never mDialog.
        setMapsShow(); // 控制地图显示


        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.DialogStyle);
        mDialog.setContentView(view);

        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        // Full screen width with bottom gravity, unlike the percentage width the other dialogs
        // use.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(attributes);

        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void disMiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * Opens the fixed download page through whatever app handles ACTION_VIEW for that web address.
     */
    private void toDownloadMap() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://map.baidu.com/zt/client/index/");
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * Only ever sets rows VISIBLE; names that match no constant are ignored, and otherwise each
     * row keeps its inflated visibility. The no-map row is shown only when the list is empty, so
     * if maps are installed but none match, this method turns on neither a map row nor the no-map
     * row.
     */
    private void setMapsShow() {

        List<String> maps = BCMapUtils.getInstalledMapsName();
        if (maps.size() > 0) {
            for (String map : maps) {
                if (MAP_BAIDU.equals(map)) {
                    mLLBaidu.setVisibility(View.VISIBLE);
                } else if (MAP_GAODE.equals(map)) {
                    mLLGaode.setVisibility(View.VISIBLE);
                } else if (MAP_TENCENT.equals(map)) {
                    mLLTencent.setVisibility(View.VISIBLE);
                }
            }
        } else { // 未安装地图
            mLLNomap.setVisibility(View.VISIBLE);
        }
    }

}
