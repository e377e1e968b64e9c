package com.baidu.travelnew.businesscomponent.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <pre>
 * Name: BCMapUtils
 * Description: 唤起地图导航工具类，（百度地图/高德地图/腾讯地图）
 * </pre>
 */
public class BCMapUtils {

  public static final String TAG = "BCMapUtils";
  //百度地图包名
  private static final String PACKAGE_NAME_BAIDU_MAP = "com.baidu.BaiduMap";
  //高德地图包名
  private static final String PACKAGE_NAME_GAODE_MAP = "com.autonavi.minimap";
  //腾讯地图包名
  private static final String PACKAGE_NAME_TENCENT_MAP = "com.tencent.map";

  //谷歌地图包名
  private static final String PACKAGE_NAME_GOOGLE_MAP = "com.google.android.apps.maps";

  //百度地图scheme
  private static final String URI_BAIDU_MAP = "baidumap://map/direction?";


  //高德地图scheme
  private static final String URI_GAODE_MAP = "androidamap://route?";

  //腾讯地图scheme
  private static final String URI_TENCENT_MAP = "qqmap://map/routeplan?";

  private static final String URI_GOOGLE_MAP = "google.navigation:q=";

  /**
   * Only these three packages are probed by getInstalledMapsName, and the returned labels follow
   * this order.
   */
  private static final String[] PACKGE_NAMES = {
          PACKAGE_NAME_BAIDU_MAP,
          PACKAGE_NAME_GAODE_MAP,
          PACKAGE_NAME_TENCENT_MAP
  };
  /**
   * Filled on the first getAppName call and reused afterwards.
   */
  private static PackageManager packageManager;

  /**
   * Returns display labels, not package names, of the installed apps. The list is empty when none
   * of them is installed.
   */
  public static List<String> getInstalledMapsName() {
    List<String> installedNames = new ArrayList<>();
    for (int i = 0; i < PACKGE_NAMES.length; i++) {
      String label = getAppName(PACKGE_NAMES[i]);
      if (TextUtils.isEmpty(label) == false) {
        installedNames.add(label);
      }
    }
    return installedNames;
  }

  private static String getAppName(String packageName) {
    if (packageManager == null) {
      packageManager = BCUtils.getApp().getPackageManager();
    }
    try {
      // A package that is not installed throws NameNotFoundException and yields "", which the
      // caller skips.
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
      if (TextUtils.isEmpty(appName)) {
        appName = "";
      }
      return appName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  /**
   * 调到百度地图的导航页
   */
  public static void toBaiduMapRoute(String startName, String startLat, String startLng, double lat, double lng, String endName, String mode, String src) {
    Intent intent = new Intent();
    // lat and lng are joined as "lat,lng" for location. String values are inserted as given,
    // without escaping.
    intent.setData(Uri.parse(URI_BAIDU_MAP +
            "region=" + startName +
            "&location=" + lat + "," + lng +
            "&destination=" + endName +
            "&mode=" + mode +
            "&src=" + src));
    // Starting an activity from a context that is not an Activity requires this flag. If no
    // installed app handles the scheme, startActivity throws ActivityNotFoundException, which is
    // not caught here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BCUtils.getApp().startActivity(intent);
  }
  /**
   * 调到百度地图的导航页
   */
  public static void toBaiduMapRoute(double lat, double lng, String endName) {
    // Defaults to driving mode, with empty start and source fields.
    toBaiduMapRoute("", "", "", lat, lng, endName, "driving", "");
  }
  /**
   * 调到高德地图的导航页
   *
   * @param sourceApplication 必填	第三方调用应用名称。如 amap
   * @param slat              非必填	起点坐标纬度
   * @param slon              非必填	起点坐标经度
   * @param sname             非必填	起点名称
   * @param dlat              必填	终点坐标纬度
   * @param dlon              必填	终点坐标经度
   * @param dname             非必填	终点名称
   * @param t                 非必填	t = 0（驾车）= 1（公交）= 2（步行）
   */
  public static void toGaoDeRoute(String sourceApplication, String slat, String slon, String sname,
                                  double dlat, double dlon, String dname, int t) {
    Intent intent = new Intent();
    StringBuilder sb = new StringBuilder();
    sb.append(URI_GAODE_MAP);
    sb.append("sourceApplication=" + sourceApplication);
    sb.append("&slat=" + slat);
    sb.append("&slon=" + slon);
    sb.append("&sname=" + sname);
    sb.append("&dlat=" + dlat);
    sb.append("&dlon=" + dlon);
    sb.append("&dname=" + dname);
    sb.append("&t=" + t);
    // The logged URI includes the destination name and coordinates.
    Log.i(TAG, "toGaoDeRoute: " + sb.toString());
    intent.setData(Uri.parse(sb.toString()));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BCUtils.getApp().startActivity(intent);
  }

  /**
   * 调到高德地图的导航页
   *
   * @param dlat  终点坐标纬度
   * @param dlon  终点坐标经度
   * @param dname 终点名称
   */
  public static void toGaoDeRoute(double dlat, double dlon,
                                  String dname) {
    // t is 2, which the parameter notes above list as walking.
    toGaoDeRoute("", "", "", "", dlat, dlon, dname, 2);
  }

  /**
   * 调到腾讯地图的导航页
   *
   * @param type      必填 路线规划类型
   *                  "drive"驾车
   *                  "bus"公交
   *                  "walk"步行"transit"：公交优先，和 "bus" 效果相同
   * @param from      选填	起点名称
   * @param fromcoord 选填	起点坐标（第一个值）
   * @param fromRefer 选填	起点坐标（第二个值）
   * @param to        必填	终点名称
   * @param toLat     必填	终点坐标（第一个值）
   * @param toLng     必填	终点坐标（第二个值）
   * @param toRefer   选填	来源信息
   */
  public static void toTencentRoute(String type, String from, String fromcoord, String fromRefer, String to,
                                    double toLat, double toLng, String toRefer) {
    Intent intent = new Intent();
    StringBuilder sb = new StringBuilder();
    sb.append(URI_TENCENT_MAP);
    sb.append("type=" + type);
    sb.append("&from=" + from);
    // Start coordinates are joined as "fromcoord,fromRefer", so two empty values leave a lone ",".
    sb.append("&fromcoord=" + fromcoord + "," + fromRefer);
    sb.append("&to=" + to);
    sb.append("&tocoord=" + toLat + "," + toLng);
    sb.append("&referer=" + toRefer);
    Log.i(TAG, "toGaoDeRoute: " + sb.toString());
    intent.setData(Uri.parse(sb.toString()));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BCUtils.getApp().startActivity(intent);
  }

  /**
   * 调到腾讯地图的导航页
   *
   * @param toLat    终点坐标（第一个值）
   * @param toLng    终点坐标（第二个值）
   * @param to       终点名称
   */
  public static void toTencentRoute(double toLat, double toLng, String to) {
    // Uses the "drive" route type with no start point or referer.
    toTencentRoute("drive", "", "", "", to, toLat, toLng, "");
  }

}
