package com.qb.llbx.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qb.ad.sdk.R;
import com.qb.plugin.utils.QBUtils;

/**
 * The page a link of the consent dialog opens over the launch screen: the user agreement
 * (extra_content_type 1) or the privacy policy (2), at the address the app names in its manifest
 * meta-data. Leaving the page brings the consent dialog back.
 */
public class AgreementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qb_sdk_common_web_view_layout, container, false);
        boolean privacy = getArguments().getInt("extra_content_type") == 2;
        ((TextView) view.findViewById(R.id.comm_web_view_title)).setText(privacy ? "隐私政策" : "用户协议");
        WebView webView = view.findViewById(R.id.comm_web_view_content);
        webView.loadUrl(QBUtils.getMateStr(getActivity(), privacy ? "HZQB_LLBX_PRIVACY" : "HZQB_LLBX_AGREEMENT"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!getActivity().isFinishing()) {
            ((QbSplashActivity) getActivity()).showDialog(true);
        }
    }
}
