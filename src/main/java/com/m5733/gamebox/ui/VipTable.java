/*
 * Shows one image whose URI string comes from the launching intent's "img" extra, loaded into the
 * image view with Glide. When that extra is the empty string, the image is not loaded and a text
 * view is shown instead. Tapping the back text view closes the activity.
 */
package com.m5733.gamebox.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.m5733.gamebox.R;

public class VipTable extends AppCompatActivity {

    private TextView text_table;
    private TextView tv_back;
    private ImageView vip_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_table);
        // init must run after setContentView, or findViewById would find no views to bind.
        init();
    }
    private void init(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        vip_img = (ImageView) findViewById(R.id.vip_image);
        text_table = (TextView) findViewById(R.id.text_table);
        Intent intent = getIntent();
        // An empty string selects the text fallback; any other value is parsed as a URI for Glide.
        if (!intent.getStringExtra("img").equals("")){
            Glide.with(VipTable.this).load(Uri.parse(intent.getStringExtra("img"))).into(vip_img);
        }else {
            text_table.setVisibility(View.VISIBLE);
        }
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
