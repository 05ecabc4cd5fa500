// Stand-in for the QQ SDK's UI listener (obfuscated name com.tencent.tauth.b).
package com.tencent.tauth;

public interface b {

	void onComplete(Object response);

	void onError(d error);

	void onCancel();
}
