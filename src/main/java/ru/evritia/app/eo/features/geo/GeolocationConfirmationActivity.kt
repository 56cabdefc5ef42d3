/*
 * Decides from the GeoPref flags whether to show the location-permission screen or go straight to
 * MainActivity, and records what the user chooses. onCreate reads the flags, branching on Android
 * Q and later, where background location is asked for as a separate step, and then wires the
 * buttons. The confirm button calls requestForegroundPermissions, which uses the rxPermissions
 * field set in onStart, so a request can only run after onStart.
 */
package ru.evritia.app.eo.features.geo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.tbruyelle.rxpermissions3.RxPermissions

import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.databinding.ActivityGeolocationConfirmationBinding
import ru.evritia.app.eo.features.pp.MainActivity

class GeolocationConfirmationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGeolocationConfirmationBinding

    private lateinit var rxPermissions: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGeolocationConfirmationBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // On Q and later, a rejected foreground permission, or any recorded background decision,
        // skips to MainActivity. A granted foreground permission with no background decision yet
        // swaps the foreground card for the background card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            when {
                GeoPref.foregroundRejected -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
                GeoPref.foregroundGranted -> {
                    when {
                        GeoPref.backgroundGranted -> {
                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                        }
                        GeoPref.backgroundRejected -> {
                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                        }
                        else -> {
                            binding.backgroundCard.visibility = View.VISIBLE
                            binding.foregroundCard.visibility = View.GONE
                        }
                    }
                }
                else -> {

                }
            }
        } else {
            // Below Q only the foreground decision is checked. A grant skips ahead, while a
            // rejection or no decision leaves the screen as inflated.
            when {
                GeoPref.foregroundRejected -> {

                }
                GeoPref.foregroundGranted -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
                else -> {

                }
            }
        }

        // The reject flags set here are read by the checks above the next time onCreate runs.
        binding.foregroundRejectBtn.setOnClickListener {
            GeoPref.foregroundRejected = true
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        binding.backgroundRejectBtn.setOnClickListener {
            GeoPref.backgroundRejected = true
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        binding.foregroundConfirmBtn.setOnClickListener {
            requestForegroundPermissions()
        }

        binding.button2.setSafeOnClickListener {
            startActivity(Intent(this, ConfidentialActivity::class.java))
        }
        binding.button3.setSafeOnClickListener {
            startActivity(Intent(this, ConfidentialActivity::class.java))
        }
    }

    @SuppressLint("CheckResult")
    private fun requestForegroundPermissions() {
        // Both outcomes open MainActivity. The result is then stored in foregroundGranted, so a
        // denial sets it to false but leaves foregroundRejected unchanged.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe { granted ->
                when {
                    granted -> {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                    else -> {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }

                GeoPref.foregroundGranted = granted
            }
    }

    override fun onStart() {
        super.onStart()
        // The lateinit field is assigned here rather than in onCreate, so
        // requestForegroundPermissions depends on onStart having already run.
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
    }
}
