/*
 * Gathers preference, database and network operations behind one interface, so callers can depend
 * on a single type.
 */
package com.dravara.milu.data;

import com.dravara.common.PreferencesHelper;
import com.dravara.milu.data.db.DbHelper;
import com.dravara.milu.data.network.ApiService;

public interface DataManager extends PreferencesHelper, DbHelper, ApiService {

}
