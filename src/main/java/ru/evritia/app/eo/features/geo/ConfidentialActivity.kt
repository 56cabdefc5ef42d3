/*
 * Screen that shows the privacy policy. It inflates its layout through view binding and renders a
 * string resource as HTML with tappable links.
 */
package ru.evritia.app.eo.features.geo

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AppCompatActivity
import ru.evritia.app.eo.R
import ru.evritia.app.eo.databinding.ActivityConfidentialBinding

class ConfidentialActivity : AppCompatActivity() {
    private lateinit var binding: ActivityConfidentialBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfidentialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without this movement method, links in the HTML text would be drawn but would not
        // respond to taps.
        binding.textView4.movementMethod = LinkMovementMethod.getInstance()
        binding.textView4.text = Html.fromHtml(getString(R.string.confidential_politics_text))
    }
}
