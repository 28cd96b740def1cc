/*
 * Creates the ButterKnife view binding for a RecordAudioSignatureFragment and returns it as the
 * Unbinder that the fragment keeps and releases in onDestroyView.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordAudioSignatureFragment_ViewBinder implements ViewBinder<RecordAudioSignatureFragment> {
  @Override public Unbinder bind(Finder finder, RecordAudioSignatureFragment target, Object source) {
    return new RecordAudioSignatureFragment_ViewBinding<>(target, finder, source);
  }
}
