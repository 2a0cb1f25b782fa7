{{server}}/images/placeholder.jpg
