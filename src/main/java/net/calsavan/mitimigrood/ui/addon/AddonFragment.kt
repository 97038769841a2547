/*
 * Shows the details of one addon taken from the shared companion field: title, author,
 * description, vote counts, rating, images and a button that opens it. onCreateView inflates the
 * layout, looks up each required child view by hand and bundles the views into binding,
 * onViewCreated fills them in, and onDestroyView drops them again. The vote and rating block is
 * filled only for the first kind ordinal and hidden for the second. Images load through Picasso
 * only when the list is non-empty, and onDestroy cancels the progress imitator's job before the
 * fragment is destroyed.
 */
package net.calsavan.mitimigrood.ui.addon

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import com.google.android.material.button.MaterialButton
import net.calsavan.mitimigrood.ui.ButtonClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.skinsbourg.princess.skins.R
import coroutines.CancellationError
import databinding.AddonFragmentBinding
import addon.ui.AddonClickListener
import app.splash.progress.ProgressBarImitator
import androidx.viewbinding.ViewBindings
import com.squareup.picasso.Picasso
import addons.Addon

class AddonFragment : Fragment() {
    companion object {
        /**
         * Held in the companion, so it must be set before onViewCreated runs. When it is null,
         * onViewCreated only shows a toast.
         */
        var addon: Addon? = null
    }

    var binding: AddonFragmentBinding? = null

    lateinit var numberFormatter: NumberFormatter
    lateinit var progressBarImitator: ProgressBarImitator

    /**
     * Opens addon.link with ACTION_VIEW; when no installed app can handle it, a long toast shows
     * the opening error instead of crashing.
     */
    fun openAddonLink(addon: Addon) {
        try {
            requireContext().startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(addon.link))
            )
        } catch (error: ActivityNotFoundException) {
            Toast.makeText(requireContext(), getString(R.string.opening_error), Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both helpers are created in onCreate, which runs before onDestroy, so onDestroy can read
        // progressBarImitator without an uninitialized-property error.
        numberFormatter = NumberFormatter(27)
        progressBarImitator = ProgressBarImitator()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent and attachToRoot false returns the layout root itself,
        // which is later cast to ScrollView.
        val view = inflater.inflate(R.layout.fragment_addon, null, false)

        // Fails on the first required view that the layout does not contain
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup casts the found view to its expected widget type; a missing ID throws
        // through missingView, while a view of the wrong type throws ClassCastException.
        val buttonCancel = ViewBindings.findChildViewById(view, R.id.buttonCancel) as FloatingActionButton?
            ?: missingView(R.id.buttonCancel)
        val buttonMod = ViewBindings.findChildViewById(view, R.id.buttonMod) as MaterialButton?
            ?: missingView(R.id.buttonMod)
        val cardViewAddonImageHolder = ViewBindings.findChildViewById(view, R.id.cardViewAddonImageHolder) as CardView?
            ?: missingView(R.id.cardViewAddonImageHolder)
        val imageViewAddonLarge = ViewBindings.findChildViewById(view, R.id.imageViewAddonLarge) as PorterShapeImageView?
            ?: missingView(R.id.imageViewAddonLarge)
        val imageViewAddonSmall = ViewBindings.findChildViewById(view, R.id.imageViewAddonSmall) as ImageView?
            ?: missingView(R.id.imageViewAddonSmall)
        val linearLayoutLikesDislikes = ViewBindings.findChildViewById(view, R.id.linearLayoutLikesDislikes) as LinearLayout?
            ?: missingView(R.id.linearLayoutLikesDislikes)
        val linearLayoutRating = ViewBindings.findChildViewById(view, R.id.linearLayoutRating) as LinearLayout?
            ?: missingView(R.id.linearLayoutRating)
        val progressBarLoadingAddon = ViewBindings.findChildViewById(view, R.id.progressBarLoadingAddon) as ProgressBar?
            ?: missingView(R.id.progressBarLoadingAddon)
        val ratingBarAddon = ViewBindings.findChildViewById(view, R.id.ratingBarAddon) as RatingBar?
            ?: missingView(R.id.ratingBarAddon)
        val textViewAddonAuthor = ViewBindings.findChildViewById(view, R.id.textViewAddonAuthor) as TextView?
            ?: missingView(R.id.textViewAddonAuthor)
        val textViewAddonTitle = ViewBindings.findChildViewById(view, R.id.textViewAddonTitle) as TextView?
            ?: missingView(R.id.textViewAddonTitle)
        val textViewButtonMessage = ViewBindings.findChildViewById(view, R.id.textViewButtonMessage) as TextView?
            ?: missingView(R.id.textViewButtonMessage)
        val textViewDescription = ViewBindings.findChildViewById(view, R.id.textViewDescription) as TextView?
            ?: missingView(R.id.textViewDescription)
        // textViewDescriptionTitle is only checked for presence and is not passed into the
        // binding.
        if ((ViewBindings.findChildViewById(view, R.id.textViewDescriptionTitle) as TextView?) == null) {
            missingView(R.id.textViewDescriptionTitle)
        }
        val textViewDislikes = ViewBindings.findChildViewById(view, R.id.textViewDislikes) as TextView?
            ?: missingView(R.id.textViewDislikes)
        val textViewLikes = ViewBindings.findChildViewById(view, R.id.textViewLikes) as TextView?
            ?: missingView(R.id.textViewLikes)
        val textViewProgress = ViewBindings.findChildViewById(view, R.id.textViewProgress) as TextView?
            ?: missingView(R.id.textViewProgress)
        val textViewRating = ViewBindings.findChildViewById(view, R.id.textViewRating) as TextView?
            ?: missingView(R.id.textViewRating)

        // The arguments are positional, so their order must match the AddonFragmentBinding
        // constructor.
        binding = AddonFragmentBinding(
            view as ScrollView,
            buttonCancel,
            buttonMod,
            cardViewAddonImageHolder,
            imageViewAddonLarge,
            imageViewAddonSmall,
            linearLayoutLikesDislikes,
            linearLayoutRating,
            progressBarLoadingAddon,
            ratingBarAddon,
            textViewAddonAuthor,
            textViewAddonTitle,
            textViewButtonMessage,
            textViewDescription,
            textViewDislikes,
            textViewLikes,
            textViewProgress,
            textViewRating,
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is non-null only from onCreateView until onDestroyView clears it, so
        // onViewCreated must run inside that window.
        binding!!.apply {
            // Reading the companion field once into a local lets smart casting treat it as
            // non-null in this branch.
            val validAddon = addon
            if (validAddon != null) {
                textViewAddonTitle.text = validAddon.title

                // The by_author string serves as a format pattern, with the author as its single
                // argument.
                textViewAddonAuthor.text = String.format(
                    getString(R.string.by_author),
                    validAddon.author
                )
                textViewDescription.text = validAddon.description

                // The branch is picked by enum position, not name, so reordering the kind enum
                // changes which layout appears; any other ordinal leaves both blocks as laid out.
                when (validAddon.kind.ordinal) {
                    0 -> {
                        val likes = validAddon.likes
                        textViewLikes.text = NumberFormatter.formatCount(likes)
                        val dislikes = validAddon.dislikes
                        textViewDislikes.text = NumberFormatter.formatCount(dislikes)

                        run {
                            // The share of likes is scaled to 0..5. For example, 30 likes and 10
                            // dislikes give 5 * 30 / 40 = 3.75; no votes give 0. Both counts
                            // must be non-null here.
                            val rating = (5 *
                                        (likes!!.toFloat() / (likes.toFloat() + dislikes!!.toFloat()).coerceAtLeast(1f))
                            )
                            ratingBarAddon.rating = rating
                            // The text is cut to three characters, so 3.75 shows as 3.7 and 5.0
                            // stays 5.0; the cut truncates rather than rounds.
                            var stringValue = rating.toString()
                            if (stringValue.length > 3) stringValue = stringValue
                                .substring(0, 3)
                            textViewRating.text = stringValue
                        }
                    }

                    1 -> {
                        linearLayoutLikesDislikes.visibility = View.GONE
                        linearLayoutRating.visibility = View.GONE
                    }
                }

                val images = validAddon.images
                // Only the first image is used, and it is loaded separately into both the large
                // and the small image view.
                if (images.isNotEmpty()) {
                    Picasso.get().load(images[0]).apply {
                        into(imageViewAddonLarge)
                    }

                    Picasso.get().load(images[0]).apply {
                        into(imageViewAddonSmall)
                    }
                } else {
                    // With no images, the large image and its card holder are hidden, while the
                    // small image view stays visible.
                    imageViewAddonLarge.visibility = View.GONE
                    cardViewAddonImageHolder.visibility = View.GONE
                }

                // The listener receives this fragment and the companion addon, which is non-null
                // in this branch.
                buttonMod.setOnClickListener(
                    AddonClickListener(this@AddonFragment,
                        0, addon!!)
                )
            } else {
                Toast.makeText(requireContext(), getString(R.string.addon_not_found), Toast.LENGTH_SHORT).show()
            }

            // The cancel button is wired whether or not an addon was found.
            buttonCancel.setOnClickListener(ButtonClickListener(4, this@AddonFragment))
        }
    }

    override fun onDestroy() {
        val job = progressBarImitator.job
        // The job is cancelled before the fragment is torn down, so the imitator stops first.
        job.cancel(CancellationError("Job was cancelled", null, job))
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding here means that any later onViewCreated call fails on binding!!.
        binding = null
    }
}
