/*
 * Builds a header view with five avatar and name slots for recommended official accounts and fills
 * them from a list. createView inflates the layout, looks up the slot views and at once binds
 * whatever list is cached under the ContentValues key, so the header shows earlier data before a
 * fresh list arrives. bindAccounts writes each non-empty list back to that cache. createView must
 * run before bindAccounts, which uses the slot fields it sets.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.j.contract.OfficialAccountsView;
import com.alex.e.g.base.PresenterBase;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.flyco.roundview.RoundLinearLayout;

import java.util.List;

public class RecommendAccountsHeader extends PresenterBase<OfficialAccountsView> {

    private SquareRoundImageView avatar0,avatar1,avatar2,avatar3,avatar4;
    private TextView name0,name1,name2,name3,name4;
    private RoundLinearLayout rankButton;

    public RecommendAccountsHeader(OfficialAccountsView view) {
        super(view);
    }

    public View createView(Context context) {
        View header = LayoutInflater.from(context).inflate(R.layout.item_wechat_page_head, null);

        avatar0 = (SquareRoundImageView) header.findViewById(R.id.imageView0);
        name0 = (TextView) header.findViewById(R.id.textView0);

        avatar1 = (SquareRoundImageView) header.findViewById(R.id.imageView1);
        name1 = (TextView) header.findViewById(R.id.textView1);

        avatar2 = (SquareRoundImageView) header.findViewById(R.id.imageView2);
        name2 = (TextView) header.findViewById(R.id.textView2);

        avatar3 = (SquareRoundImageView) header.findViewById(R.id.imageView3);
        name3 = (TextView) header.findViewById(R.id.textView3);

        avatar4 = (SquareRoundImageView) header.findViewById(R.id.imageView4);
        name4 = (TextView) header.findViewById(R.id.textView4);
        rankButton = (RoundLinearLayout) header.findViewById(R.id.ll_btn_wechat_paiming);

        // No rank info is passed here, so the rank button stays hidden until bindAccounts is
        // called again with a non-empty rankInfo.
        List<RecommendOfficialAccounts> list = CacheStore.getList("ContentValues", RecommendOfficialAccounts.class);
        bindAccounts(list, null);
        return header;
    }

    public void bindAccounts(List<RecommendOfficialAccounts> list, final String rankInfo) {
        // When the list is empty, nothing is changed or cached, so the previous slots and cache
        // stay as they were.
        if (!ListUtil.isEmpty(list)) {
            CacheStore.putList("ContentValues", list);
            rankButton.setVisibility(TextUtils.isEmpty(rankInfo) ? View.GONE : View.VISIBLE);
            // Only the first five accounts are shown; with three accounts, slots 3 and 4 keep
            // whatever they showed before.
            for (int i = 0; i < 5 && i < list.size(); i++) {
                ImageView avatar;
                TextView name;
                switch (i) {
                    case 0:
                        avatar = avatar0;
                        name = name0;
                        break;
                    case 1:
                        avatar = avatar1;
                        name = name1;
                        break;
                    case 2:
                        avatar = avatar2;
                        name = name2;
                        break;
                    case 3:
                        avatar = avatar3;
                        name = name3;
                        break;
                    // Reached only for i equal to 4, because the loop stops before 5.
                    default:
                        avatar = avatar4;
                        name = name4;
                        break;
                }
                // Captured for each pass so that each avatar's click reports its own account to
                // showAccounts.
                final RecommendOfficialAccounts account = list.get(i);

                ImageUtils.loadImage(list.get(i).icon_url, avatar);
                name.setText(list.get(i).name);

                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.showAccounts(account);
                    }
                });

                // Set again on every pass with the same rankInfo, which leaves one listener that
                // passes rankInfo to showAccountError.
                rankButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.showAccountError(rankInfo);
                    }
                });

            }
        }
    }
}
