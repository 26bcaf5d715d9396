/*
 * Supplies the parameter map for the older location lookup: the common app parameters, the
 * device's current coordinates as text, then optional encoding by the SDK's interceptor. The
 * request layer reads the map through getParams.
 */
package com.fenvenex.shadow.link;

import com.mooc.network.request.ParamsRequest;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.CommonParams;
import com.fenvenex.shadow.utils.FormatUtils;
import com.fenvenex.shadow.utils.LocationInfo;
import com.fenvenex.shadow.utils.LocationUtils;

import java.util.Map;

/**
 * Request for the older endpoint. Parameters are built at send time, so the location is read then.
 * It sends common params plus lat/lng (0 without a fix) and no cell data. The interceptor encodes
 * the map when one is set.
 */
final class OldLocationRequest extends ParamsRequest {
  final LocationHelper helper;

  /**
   * Method, url and listener go unchanged to ParamsRequest; the helper is only stored.
   */
  OldLocationRequest(LocationHelper helper, int method, String url, NetResponse.ResponseListener listener) {
      super(method, url, listener);
      this.helper = helper;
  }

  @Override
  public final Map<String, String> getParams() {
      Map<String, String> params = CommonParams.getAppCommonParamMap();
      LocationInfo loc = LocationUtils.getLocation(SdkContext.get().getContext());
      // Without a location, both coordinates fall back to 0, so the lat and lng keys are always
      // present.
      float lat = loc == null ? 0 : loc.latitude;
      float lng = loc == null ? 0 : loc.longitude;
      params.put("lat", FormatUtils.formatFloat(lat));
      params.put("lng", FormatUtils.formatFloat(lng));

      // Encoding runs after both coordinates are added, and the interceptor's returned map
      // replaces the plain one.
      ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
      if (interceptor != null) {
          params = interceptor.encrypt(params);
      }

      return params;
  }
}
