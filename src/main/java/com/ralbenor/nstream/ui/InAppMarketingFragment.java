/*
 * Shows a marketing web page whose URL comes from an activity-scoped InAppMarketingViewModel. The
 * web view and close button stay transparent until the page finishes loading, then fade in. Link
 * taps are kept out of the web view: they go to the host through OnInteraction and are reported to
 * the view model, and closing follows the same path.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.InAppMarketingViewModel;

public class InAppMarketingFragment extends Fragment {

    public interface OnInteraction {
        void linkSelected(Uri uri);
        void closeSelected();
    }

    private OnInteraction listener;
    private WebView webView;
    private Button closeButton;
    private InAppMarketingViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_app_marketing, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        closeButton = view.findViewById(R.id.close_button);
        webView = view.findViewById(R.id.web_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to getActivity shares the view model with the host. The factory receives the
        // application and the "screen_marketing" name.
        InAppMarketingViewModel.Factory factory = new InAppMarketingViewModel.Factory(getActivity().getApplication(), "screen_marketing");
        viewModel = new ViewModelProvider(getActivity(), factory).get(InAppMarketingViewModel.class);
        webView.loadUrl(viewModel.marketingLink());
        // Both views are set fully transparent right after loading starts, and stay that way until
        // onPageFinished fades them in.
        webView.setAlpha(0f);
        closeButton.setAlpha(0f);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView wv, String url) {
                Handler h = new Handler(Looper.getMainLooper());
                // Waits 500 ms after the page finishes, then fades both views to full opacity over
                // 1000 ms.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.animate().alpha(1).setDuration(1000).setListener(null);
                        closeButton.animate().alpha(1).setDuration(1000).setListener(null);
                    }
                }, 500);
            }
            // Returning true keeps the web view on the current page. The URL is handed to the host
            // to open elsewhere, and the view model records that the link was followed.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                listener.linkSelected(request.getUrl());
                viewModel.marketingLinkFollowed();
                return true;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.closeSelected();
                viewModel.marketingClosed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener is set only when the host implements OnInteraction.
        if (context instanceof OnInteraction) {
            listener = (OnInteraction) context;
        }
    }
}
