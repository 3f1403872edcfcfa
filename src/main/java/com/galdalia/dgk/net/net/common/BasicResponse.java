package com.galdalia.dgk.net.net.common;

import com.galdalia.dgk.entry.BaseRespEntry;

/**
 * Base of the response beans: the reply envelope, which BaseRespEntry holds.
 */
public class BasicResponse<T> extends BaseRespEntry<T> {
}
