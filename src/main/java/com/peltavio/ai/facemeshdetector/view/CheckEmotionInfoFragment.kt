package com.peltavio.ai.facemeshdetector.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.databinding.FragmentCheckEmotionInfoBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Explains the emotion check. Back closes the screen; "Open your camera" removes this fragment so
 * the camera beneath it is in front.
 */
@AndroidEntryPoint(BaseFragment::class)
class CheckEmotionInfoFragment : Hilt_CheckEmotionInfoFragment<FragmentCheckEmotionInfoBinding>() {

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentCheckEmotionInfoBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnClickListener {
            // Back leaves the whole emotion check, not only this fragment.
            requireActivity().finish()
        }
        binding.btOpenCamera.setOnClickListener {
            // The fragment is not on the back stack, so removing it is what brings the camera to
            // the front.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun onDestroyView() {
        // Only a FaceMeshDetectionActivity host is told; any other host gets nothing.
        super.onDestroyView()
        (activity as? FaceMeshDetectionActivity)?.onFragmentDetached()
    }
}
