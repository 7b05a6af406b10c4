package com.ralbenor.nstream.viewmodel
