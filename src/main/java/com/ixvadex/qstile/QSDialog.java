/*
 * An empty DialogFragment subclass that adds nothing to the framework class.
 */
package com.ixvadex.qstile;

import androidx.fragment.app.DialogFragment;

public class QSDialog extends DialogFragment
{
}
