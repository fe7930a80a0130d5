package com.fenronor.pro

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.fenronor.pro.databinding.ActivityMainBinding
import com.fenronor.pro.util.PermissionHelper

/** Bottom navigation over the nav host, with a banner while WRITE_SETTINGS is missing. */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        NavigationUI.setupWithNavController(binding.bottomNav, navHost.navController)
        binding.permissionBanner.setOnClickListener {
            startActivity(PermissionHelper.writeSettingsIntent(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner goes once the user grants the permission.
        binding.permissionBanner.isVisible = !PermissionHelper.canWriteSettings(this)
    }
}
