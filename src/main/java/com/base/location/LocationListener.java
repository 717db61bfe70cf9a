package com.base.location;

import com.baidu.location.BDLocation;

/** Receives location fixes while registered with the application. */
public interface LocationListener {

	void update(BDLocation location);
}
