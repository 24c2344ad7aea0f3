package com.ixtetec.ixtetec
