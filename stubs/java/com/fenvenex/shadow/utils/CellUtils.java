// Stand-in for the shadow SDK's base-station reader (utils): the registered cells from Android's
// TelephonyManager as a JSON array of {cid, lac, mcc, mnc}; "" without permission or cells.
package com.fenvenex.shadow.utils;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public final class CellUtils {

    public static String getBaseStationJson(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = tm.getAllCellInfo();
            JSONArray array = new JSONArray();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    JSONObject o = new JSONObject();
                    if (cell instanceof CellInfoLte) {
                        CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                        o.put("cid", id.getCi()).put("lac", id.getTac()).put("mcc", id.getMcc()).put("mnc", id.getMnc());
                    } else if (cell instanceof CellInfoGsm) {
                        CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                        o.put("cid", id.getCid()).put("lac", id.getLac()).put("mcc", id.getMcc()).put("mnc", id.getMnc());
                    } else {
                        continue;
                    }
                    array.put(o);
                }
            }
            return array.length() == 0 ? "" : array.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
