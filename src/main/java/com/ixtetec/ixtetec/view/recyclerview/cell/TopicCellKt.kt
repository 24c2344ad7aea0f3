package com.ixtetec.ixtetec.view.recyclerview.cell
