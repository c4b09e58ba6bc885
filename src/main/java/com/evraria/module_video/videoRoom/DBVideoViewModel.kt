package com.evraria.module_video.videoRoom

import com.evraria.lib_base.model.BaseViewModel

/** The video pages' shared ViewModel. */
class DBVideoViewModel : BaseViewModel()
