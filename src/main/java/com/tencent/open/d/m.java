package com.tencent.open.d;

import android.os.Bundle;

import org.json.JSONObject;

class m extends Thread {
    final l b;
    final Bundle a;

    m(l manager, Bundle params){
        this.b = manager;
        this.a = params;
    }

	@Override
	public void run() {

		try {
            // Fetch the policy configuration and pass the parsed result to the owner
            JSONObject result = q.d(e.a(b.c, "https://cgi.connect.qq.com/qqconnectopen/openapi/policy_conf", "GET", a).a);
            l.access$1100(b, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on success and after any caught exception alike, because the catch block only
        // prints the stack trace.
        b.g = 0;
	}

}
