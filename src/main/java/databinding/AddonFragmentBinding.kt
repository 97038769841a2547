package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** View binding of fragment_addon, filled by AddonFragment. */
class AddonFragmentBinding(
    val root: ScrollView,
    val buttonCancel: FloatingActionButton,
    val buttonMod: MaterialButton,
    val cardViewAddonImageHolder: CardView,
    val imageViewAddonLarge: PorterShapeImageView,
    val imageViewAddonSmall: ImageView,
    val linearLayoutLikesDislikes: LinearLayout,
    val linearLayoutRating: LinearLayout,
    val progressBarLoadingAddon: ProgressBar,
    val ratingBarAddon: RatingBar,
    val textViewAddonAuthor: TextView,
    val textViewAddonTitle: TextView,
    val textViewButtonMessage: TextView,
    val textViewDescription: TextView,
    val textViewDislikes: TextView,
    val textViewLikes: TextView,
    val textViewProgress: TextView,
    val textViewRating: TextView,
)
