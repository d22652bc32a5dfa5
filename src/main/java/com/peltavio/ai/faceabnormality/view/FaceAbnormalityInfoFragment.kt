/*
 * An info screen whose back button closes the whole host activity and whose camera button removes
 * only this fragment from the activity's fragment manager. When its view is torn down, it tells
 * the host through onFragmentDetached if that host is a FaceDetectionActivity.
 */
package com.peltavio.ai.faceabnormality.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.databinding.FragmentFaceAbnormalityInfoBinding
import com.peltavio.ai.facedetection.view.FaceDetectionActivity
import com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class FaceAbnormalityInfoFragment :
    Hilt_FaceAbnormalityInfoFragment<FragmentFaceAbnormalityInfoBinding>() {

    private val viewModel: FaceMeshViewModel by viewModels()

    private var webViewUrl: String = ""

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentFaceAbnormalityInfoBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listeners()
    }

    private fun listeners() {
        binding.ivBack.setOnClickListener {
            // This ends the activity, not just this screen, so no other fragment in it stays
            // visible.
            requireActivity().finish()
        }
        binding.btOpenCamera.setOnClickListener {
            removeFragment()
        }
    }

    private fun removeFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        // commit() schedules the removal rather than running it at once. onDestroyView follows
        // when the removal runs.
        fragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The safe cast means any other host activity gets no callback.
        val activity = activity as? FaceDetectionActivity
        activity?.onFragmentDetached()
    }


}
