package com.ixtetec.ixtetec.other.livedata
