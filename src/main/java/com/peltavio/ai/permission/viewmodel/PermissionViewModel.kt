/*
 * Publishes permission states to the UI through two StateFlows, one holding a map for all
 * permissions and one for a single permission. Both are filled by PermissionRepository calls
 * launched in viewModelScope. Before each result is written, a placeholder is set (NotRequested or
 * an empty map). Any exception is turned into PermissionState.Error, with "Unknown error" used
 * when the exception has no message.
 */
package com.peltavio.ai.permission.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltavio.ai.permission.AppPermission
import com.peltavio.ai.permission.PermissionState
import com.peltavio.ai.permission.repo.PermissionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PermissionViewModel @Inject constructor(
    val permissionRepository: PermissionRepository
) : ViewModel() {

    /**
     * Stays empty until updateAllPermissionsStatus has run at least once.
     */
    private val _permissionState = MutableStateFlow<Map<AppPermission, PermissionState>>(emptyMap())
    val permissionState: StateFlow<Map<AppPermission, PermissionState>> = _permissionState.asStateFlow()

    /**
     * Starts as NotRequested, the same value used as the placeholder before each check.
     */
    private val _singlePermissionState = MutableStateFlow<PermissionState>(PermissionState.NotRequested)
    val singlePermissionState: StateFlow<PermissionState> = _singlePermissionState.asStateFlow()

    /**
     * 检查单个权限
     */
    fun checkSinglePermission(permission: AppPermission) {
        // The launched work is cancelled when the ViewModel is cleared, so a check that is still
        // pending never writes its result.
        viewModelScope.launch {
            try {
                // 强制刷新状态
                _singlePermissionState.value = PermissionState.NotRequested
                // checkPermission returns Error instead of throwing, so the catch below handles
                // only failures outside that call.
                _singlePermissionState.value = permissionRepository.checkPermission(permission)
            } catch (e: Exception) {
                _singlePermissionState.value = PermissionState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * 更新所有权限状态
     */
    fun updateAllPermissionsStatus() {
        viewModelScope.launch {
            try {
                // 强制刷新状态
                _permissionState.value = emptyMap()
                // The result has one entry for each AppPermission value.
                _permissionState.value = permissionRepository.getAllPermissionsStatus()
            } catch (e: Exception) {
                // Every permission receives the same error message here.
                _permissionState.value = AppPermission.values().associateWith {
                    PermissionState.Error(e.message ?: "Unknown error")
                }
            }
        }
    }


}
